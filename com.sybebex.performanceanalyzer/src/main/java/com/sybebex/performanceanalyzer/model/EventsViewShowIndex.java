/*
 * Pairs a monitor id with a list of integer indexes created on first access; because there is no
 * setter for the list, callers edit the returned list in place.
 */
package com.sybebex.performanceanalyzer.model;

import java.util.ArrayList;
import java.util.List;

public class EventsViewShowIndex {

	String monitorId;
	private List<Integer> showIndex;

	public String getMonitorId() {
		return monitorId;
	}

	public List<Integer> getShowIndex() {
		if (showIndex == null) {
			showIndex = new ArrayList<Integer>();
		}
		return showIndex;
	}

	public void setMonitorId(String monitorId) {
		this.monitorId = monitorId;
	}

}
