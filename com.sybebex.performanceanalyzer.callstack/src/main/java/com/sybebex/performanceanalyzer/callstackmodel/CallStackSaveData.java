package com.sybebex.performanceanalyzer.callstackmodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base=&quot;{http://www.w3.org/2001/XMLSchema}anyType&quot;&gt;
 *       &lt;sequence&gt;
 *         &lt;element name=&quot;callstackDatas&quot; type=&quot;{com.sybebex.performanceanalyzer}CallStackData2&quot; maxOccurs=&quot;unbounded&quot;/&gt;
 *         &lt;element name=&quot;addrList&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}long&quot; maxOccurs=&quot;unbounded&quot;/&gt;
 *         &lt;element name=&quot;symbolList&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}string&quot; maxOccurs=&quot;unbounded&quot;/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "callstackDatas",
    "addrList",
    "symbolList"
})
@XmlRootElement(name = "CallStackSaveData")
public class CallStackSaveData {

    // addrList and symbolList form the address table as two parallel lists; entry i of one belongs
    // to entry i of the other, so they must stay the same length and order. Renaming a field or
    // changing propOrder changes the XML layout, and files written before the change would no
    // longer map onto these fields.
    protected List<CallStackData2> callstackDatas;
    @XmlElement(type = Long.class)
    protected List<Long> addrList;
    protected List<String> symbolList;

    /**
     * Gets the value of the callstackDatas property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the callstackDatas property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCallstackDatas().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CallStackData2 }
     * 
     * 
     */
    public List<CallStackData2> getCallstackDatas() {
        // Created on first access, so callers can add to it without a null check.
        if (callstackDatas == null) {
            callstackDatas = new ArrayList<CallStackData2>();
        }
        return this.callstackDatas;
    }

    /**
     * Gets the value of the addrList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the addrList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAddrList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getAddrList() {
        // Created on first access, like the other lists; this getter never returns null.
        if (addrList == null) {
            addrList = new ArrayList<Long>();
        }
        return this.addrList;
    }

    /**
     * Gets the value of the symbolList property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the symbolList property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSymbolList().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSymbolList() {
        // Created on first access, like the other lists; this getter never returns null.
        if (symbolList == null) {
            symbolList = new ArrayList<String>();
        }
        return this.symbolList;
    }

}
