package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB type whose elements are written as axisName, type, yTickVisible, then SeriesInfo. Only
 * axisName is required.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AxisInfo", propOrder = {
    "axisName",
    "type",
    "yTickVisible",
    "seriesInfo"
})
public class AxisInfo {
    @XmlElement(required = true)
    protected String axisName;
    // type and yTickVisible are primitives, so missing elements read as 0 and false.
    protected int type;
    protected boolean yTickVisible;
    // Each list entry becomes its own SeriesInfo element. There is no wrapper element around the
    // list.
    @XmlElement(name = "SeriesInfo")
    protected List<SeriesInfo> seriesInfo;

    /**
     * Gets the value of the axisName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAxisName() {
        return axisName;
    }

    /**
     * Sets the value of the axisName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAxisName(String value) {
        this.axisName = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value
     *     allowed object is
     *     {@link int }
     *
     */
    public void setType(int value) {
        this.type = value;
    }

    // Binding goes by field, so this getter's name has no effect on the XML.
    public boolean getYTickVisible() {
        return yTickVisible;
    }

    public void setYTickVisible(boolean yTickVisible) {
        this.yTickVisible = yTickVisible;
    }

    /**
     * Gets the value of the seriesInfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the seriesInfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSeriesInfo().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SeriesInfo }
     *
     *
     */
    public List<SeriesInfo> getSeriesInfo() {
        // The list is made on first call, so callers never get null, even after unmarshalling a
        // document with no SeriesInfo.
        if (seriesInfo == null) {
            seriesInfo = new ArrayList<SeriesInfo>();
        }
        return this.seriesInfo;
    }

}
