package com.dalrinex.pa.finch.model;

/**
 * Tells a listener which node was added to or removed from a box.
 */
public class DeltaEvent {

	protected Object actedUpon;

	public DeltaEvent(Object actedUpon) {
		this.actedUpon = actedUpon;
	}

	public Object getActedUpon() {
		return actedUpon;
	}
}
