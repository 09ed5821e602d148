/*
 * Groups event rows under one monitor id; the row list is created on first access and returned
 * live, so callers add rows to it directly.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class EventDataSet {

	protected List<EventData> dataSet;
	protected String monitorId;

	public List<EventData> getDataSet() {
		if (dataSet == null) {
			dataSet = new ArrayList<EventData>();
		}
		return dataSet;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public void setMonitorId(String value) {
		this.monitorId = value;
	}

}
