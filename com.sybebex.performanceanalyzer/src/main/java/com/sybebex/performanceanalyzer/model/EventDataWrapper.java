/*
 * Wraps an event row as tree data; getDataKey returns the row key, or -1 when no row is set.
 */
package com.sybebex.performanceanalyzer.model;

public class EventDataWrapper extends TreeData {
	private EventData data;

	public EventData getData() {
		return data;
	}

	public int getDataKey() {
		if (data != null) {
			return data.getKey();
		}
		return -1;
	}

	public void setData(EventData data) {
		this.data = data;
	}
}
