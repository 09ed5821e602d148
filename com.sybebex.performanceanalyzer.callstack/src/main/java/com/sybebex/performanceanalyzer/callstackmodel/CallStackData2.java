package com.sybebex.performanceanalyzer.callstackmodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CallStackData2 complex type.
 * 
 * <pre>
 * &lt;complexType name=&quot;CallStackData2&quot;&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base=&quot;{http://www.w3.org/2001/XMLSchema}anyType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;eventNumber&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}int&quot;/&gt;
 *         &lt;element name=&quot;addrs&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}long&quot; maxOccurs=&quot;unbounded&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CallStackData2", propOrder = {
    "eventNumber",
    "addrs"
})
public class CallStackData2 {

    // With FIELD access, JAXB binds these fields directly, so no setters are needed; propOrder
    // fixes the XML order as eventNumber, then addrs.
    protected int eventNumber;
    // Addresses are stored innermost first: index 0 is read as the callee, index 1 as the caller.
    @XmlElement(type = Long.class)
    protected List<Long> addrs;

    /**
     * Gets the value of the eventNumber property.
     * 
     */
    public int getEventNumber() {
        return eventNumber;
    }

    /**
     * Sets the value of the eventNumber property.
     * 
     */
    public void setEventNumber(int value) {
        this.eventNumber = value;
    }

    /**
     * Gets the value of the addrs property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the addrs property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAddrs().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getAddrs() {
        // Created on first access, so this getter never returns null, even after unmarshalling an
        // element with no addrs.
        if (addrs == null) {
            addrs = new ArrayList<Long>();
        }
        return this.addrs;
    }

}
