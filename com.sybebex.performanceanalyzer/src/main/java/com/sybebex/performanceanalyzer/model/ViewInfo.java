/*
 * JAXB-bound settings for one named view: column indexes for address, event name and thread, a
 * close string, and its column, timeline chart and overview descriptions. Elements use capitalized
 * names such as ViewName and are written in the propOrder sequence. ObjectDataSet.getThread reads
 * threadIndex from the summary and events views to match rows.
 */
package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewInfo", propOrder = {
    "viewName",
    "addressIndex",
    "eventNameIndex",
    "closeString",
    "threadIndex",
    "columnInfo",
    "timelineChartInfo",
    "overviewInfo"
})
public class ViewInfo {

    @XmlElement(name = "ViewName", required = true)
    protected String viewName;
    // The three index fields are ints, so an absent element leaves 0, which selects the first
    // column.
    @XmlElement(name = "AddressIndex")
    protected int addressIndex;
    @XmlElement(name = "EventNameIndex")
    protected int eventNameIndex;
    @XmlElement(name = "CloseString", required = true)
    protected String closeString;
    @XmlElement(name = "ThreadIndex")
    protected int threadIndex;
    // The ColumnInfo, TimelineChartInfo and OverviewInfo references are null until set or
    // unmarshalled, even though the schema marks them required.
    @XmlElement(name = "ColumnInfo", required = true)
    protected ColumnInfo columnInfo;
    @XmlElement(name = "TimelineChartInfo", required = true)
    protected TimelineChartInfo timelineChartInfo;
    @XmlElement(name = "OverviewInfo", required = true)
    protected OverviewInfo overviewInfo;

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String value) {
        this.viewName = value;
    }

    public int getAddressIndex() {
        return addressIndex;
    }

    public void setAddressIndex(int value) {
        this.addressIndex = value;
    }

    public int getEventNameIndex() {
        return eventNameIndex;
    }

    public void setEventNameIndex(int value) {
        this.eventNameIndex = value;
    }

    public String getCloseString() {
        return closeString;
    }

    public void setCloseString(String value) {
        this.closeString = value;
    }

    public int getThreadIndex() {
        return threadIndex;
    }

    public void setThreadIndex(int value) {
        this.threadIndex = value;
    }

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(ColumnInfo value) {
        this.columnInfo = value;
    }

    public TimelineChartInfo getTimelineChartInfo() {
        return timelineChartInfo;
    }

    public void setTimelineChartInfo(TimelineChartInfo value) {
        this.timelineChartInfo = value;
    }

    public OverviewInfo getOverviewInfo() {
        return overviewInfo;
    }

    public void setOverviewInfo(OverviewInfo value) {
        this.overviewInfo = value;
    }

}
