/*
 * JAXB-bound holder of three integer lists, sum, state and percent, marshalled in that order. Each
 * getter creates its list when null and returns it live, so the lists are filled in place.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OverviewInfo", propOrder = {
    "sum",
    "state",
    "percent"
})
public class OverviewInfo {

    // type = Integer.class binds each list item as its own repeated element holding one integer.
    @XmlElement(type = Integer.class)
    protected List<Integer> sum;
    @XmlElement(type = Integer.class)
    protected List<Integer> state;
    @XmlElement(type = Integer.class)
    protected List<Integer> percent;

    public List<Integer> getSum() {
        if (sum == null) {
            sum = new ArrayList<Integer>();
        }
        return this.sum;
    }

    public List<Integer> getState() {
        if (state == null) {
            state = new ArrayList<Integer>();
        }
        return this.state;
    }

    public List<Integer> getPercent() {
        if (percent == null) {
            percent = new ArrayList<Integer>();
        }
        return this.percent;
    }

}
