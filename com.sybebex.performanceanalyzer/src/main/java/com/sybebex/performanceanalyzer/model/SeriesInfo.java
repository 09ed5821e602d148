/*
 * JAXB-bound description of one chart series: a name, an int column and a ColorInfo, marshalled in
 * that order.
 */
package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeriesInfo", propOrder = {
    "seriesName",
    "column",
    "color"
})
public class SeriesInfo {

    @XmlElement(required = true)
    protected String seriesName;
    // Not marked required; if never set or unmarshalled it reads 0.
    protected int column;
    // Required in the schema, but null until set or unmarshalled.
    @XmlElement(required = true)
    protected ColorInfo color;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String value) {
        this.seriesName = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int value) {
        this.column = value;
    }

    public ColorInfo getColor() {
        return color;
    }

    public void setColor(ColorInfo value) {
        this.color = value;
    }

}
