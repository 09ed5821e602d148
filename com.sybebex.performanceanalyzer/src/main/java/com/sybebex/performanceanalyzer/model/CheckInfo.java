package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type written as input, type, op, desc, depth, stateColumn. op, desc and depth are required,
 * and input and type repeat once per entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CheckInfo", propOrder = {
    "input",
    "type",
    "op",
    "desc",
    "depth",
    "stateColumn"
})
public class CheckInfo {

    // input and type are separate lists. Nothing here ties their lengths together or pairs their
    // entries.
    protected List<String> input;
    protected List<String> type;
    @XmlElement(required = true)
    protected String op;
    @XmlElement(required = true)
    protected String desc;
    // depth is held as a String, so any numeric use needs parsing.
    @XmlElement(required = true)
    protected String depth;
    // stateColumn is a primitive, so a missing element reads as 0.
    protected int stateColumn;

    /**
     * Gets the value of the input property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the input property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getInput().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getInput() {
        // The list is made on first call, so callers never receive null.
        if (input == null) {
            input = new ArrayList<String>();
        }
        return this.input;
    }

    /**
     * Gets the value of the type property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the type property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getType() {
        // Unlike BaseMonitor, type here is a list of strings. It is made on first call, so it is
        // never null.
        if (type == null) {
            type = new ArrayList<String>();
        }
        return this.type;
    }

    /**
     * Gets the value of the op property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getOp() {
        return op;
    }

    /**
     * Sets the value of the op property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setOp(String value) {
        this.op = value;
    }

    /**
     * Gets the value of the desc property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDesc() {
        return desc;
    }

    /**
     * Sets the value of the desc property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDesc(String value) {
        this.desc = value;
    }

    /**
     * Gets the value of the depth property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDepth() {
        return depth;
    }

    /**
     * Sets the value of the depth property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDepth(String value) {
        this.depth = value;
    }

    /**
     * Gets the value of the stateColumn property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getStateColumn() {
        return stateColumn;
    }

    /**
     * Sets the value of the stateColumn property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setStateColumn(int value) {
        this.stateColumn = value;
    }

}
