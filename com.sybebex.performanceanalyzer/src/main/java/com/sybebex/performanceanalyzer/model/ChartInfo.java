package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type written as chartName, then the AxisInfo elements. chartName is required and the axis
 * list may be empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChartInfo", propOrder = {
    "chartName",
    "axisInfo"
})
public class ChartInfo {

    @XmlElement(required = true)
    protected String chartName;
    // Each axis becomes its own AxisInfo element. There is no wrapper around the list.
    @XmlElement(name = "AxisInfo")
    protected List<AxisInfo> axisInfo;

    /**
     * Gets the value of the chartName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getChartName() {
        return chartName;
    }

    /**
     * Sets the value of the chartName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setChartName(String value) {
        this.chartName = value;
    }

    /**
     * Gets the value of the axisInfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the axisInfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAxisInfo().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AxisInfo }
     *
     *
     */
    public List<AxisInfo> getAxisInfo() {
        // The list is made on first call, so callers never receive null. Additions through the
        // returned list are marshalled.
        if (axisInfo == null) {
            axisInfo = new ArrayList<AxisInfo>();
        }
        return this.axisInfo;
    }

}
