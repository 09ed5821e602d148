/*
 * JAXB-bound link from a monitor name to its chart descriptions, marshalled name first.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimelineChartInfo", propOrder = {
    "monitorName",
    "chartInfo"
})
public class TimelineChartInfo {

    @XmlElement(required = true)
    protected String monitorName;
    // Each ChartInfo is written as its own repeated ChartInfo element; with no setter, callers add
    // to the list that getChartInfo creates on first use.
    @XmlElement(name = "ChartInfo")
    protected List<ChartInfo> chartInfo;

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String value) {
        this.monitorName = value;
    }

    public List<ChartInfo> getChartInfo() {
        if (chartInfo == null) {
            chartInfo = new ArrayList<ChartInfo>();
        }
        return this.chartInfo;
    }

}
