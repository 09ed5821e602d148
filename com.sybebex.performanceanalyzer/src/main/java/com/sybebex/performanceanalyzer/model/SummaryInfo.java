/*
 * JAXB-bound settings for a summary table: a ColumnInfo, the address, thread-id and event-name
 * column indexes, a total column count, a close string and the redirection list. The scalars are
 * plain fields with accessors; the redirection list has no setter and is filled through its
 * getter.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummaryInfo", propOrder = {
    "columnInfo",
    "addressIndex",
    "threadIDIndex",
    "eventNameIndex",
    "totalColumnCount",
    "closeString",
    "seRedir"
})
public class SummaryInfo {

    // Its element is named ColumnInfo with a capital C, unlike the other fields, which use their
    // field names.
    @XmlElement(name = "ColumnInfo", required = true)
    protected ColumnInfo columnInfo;
    // The index fields and totalColumnCount are ints, so any left unset read as 0, which is also a
    // valid column.
    protected int addressIndex;
    protected int threadIDIndex;
    protected int eventNameIndex;
    protected int totalColumnCount;
    @XmlElement(required = true)
    protected String closeString;
    @XmlElement(type = Integer.class)
    protected List<Integer> seRedir;

    public int getAddressIndex() {
        return addressIndex;
    }

    public String getCloseString() {
        return closeString;
    }

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public int getEventNameIndex() {
        return eventNameIndex;
    }

    /**
     * <pre>
     * For Summary redirection
     * eg.
     * Row0 - Column0 -> Column2
     * Row1 - Column1 -> Invalid
     * Row2 - Column2 -> Column0
     * ...
     * In this case
     * seRedir.get(0) is column2
     * seRedir.get(1) is -1(invalid)
     * seRedir.get(2) is column0
     * </pre>
     *
     */
    public List<Integer> getSeRedir() {
        // Created on first access so callers can append to the returned list; an absent element
        // yields an empty list, not null.
        if (seRedir == null) {
            seRedir = new ArrayList<Integer>();
        }
        return this.seRedir;
    }

    public int getThreadIDIndex() {
        return threadIDIndex;
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public void setAddressIndex(int value) {
        this.addressIndex = value;
    }

    public void setCloseString(String value) {
        this.closeString = value;
    }

    public void setColumnInfo(ColumnInfo value) {
        this.columnInfo = value;
    }

    public void setEventNameIndex(int value) {
        this.eventNameIndex = value;
    }

    public void setThreadIDIndex(int value) {
        this.threadIDIndex = value;
    }

    public void setTotalColumnCount(int value) {
        this.totalColumnCount = value;
    }

}
