/*
 * JAXB-bound record of operation settings, read and written through its fields in the order op,
 * column, inputType, count, countInfo. The three string lists have no setters: each getter creates
 * its list on first use and returns the live list, so callers fill it in place.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Operation", propOrder = {
    "op",
    "column",
    "inputType",
    "count",
    "countInfo"
})
public class Operation {

    protected List<String> op;
    protected List<String> column;
    protected List<String> inputType;
    // Defaults to false until set or unmarshalled.
    protected boolean count;
    // Required in the schema, yet it stays null until set or unmarshalled.
    @XmlElement(required = true)
    protected CountInfo countInfo;

    public List<String> getOp() {
        if (op == null) {
            op = new ArrayList<String>();
        }
        return this.op;
    }

    public List<String> getColumn() {
        if (column == null) {
            column = new ArrayList<String>();
        }
        return this.column;
    }

    public List<String> getInputType() {
        if (inputType == null) {
            inputType = new ArrayList<String>();
        }
        return this.inputType;
    }

    public boolean isCount() {
        return count;
    }

    public void setCount(boolean value) {
        this.count = value;
    }

    public CountInfo getCountInfo() {
        return countInfo;
    }

    public void setCountInfo(CountInfo value) {
        this.countInfo = value;
    }

}
