/*
 * Holds a lazily created, live list of event row sets, tagged with a monitor id; Monitor creates
 * one on demand and checks whether it is empty.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class EventDataSetQueue {

	private List<EventDataSet> eventDataSet;

	private String monitorId;

	public List<EventDataSet> getEventDataSet() {
		if (eventDataSet == null) {
			eventDataSet = new ArrayList<EventDataSet>();
		}
		return this.eventDataSet;
	}

	public String getMonitorId() {
		return monitorId;
	}

	public void setMonitorId(String monitorId) {
		this.monitorId = monitorId;
	}

}
