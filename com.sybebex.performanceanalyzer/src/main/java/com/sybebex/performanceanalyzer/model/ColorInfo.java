package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The colour of a chart series (the "graph" view of a monitor): red, green and blue, 0..255.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorInfo", propOrder = {
    "red",
    "green",
    "blue"
})
public class ColorInfo {

    protected int red;
    protected int green;
    protected int blue;

    public int getRed() {
        return red;
    }

    public void setRed(int value) {
        this.red = value;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int value) {
        this.green = value;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int value) {
        this.blue = value;
    }

}
