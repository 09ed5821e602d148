package com.dalrinex.pa.finch.model;

/**
 * The listener of a node nobody listens to: it ignores every event.
 */
public class NullDeltaListener implements IDeltaListener {

	protected static final NullDeltaListener soleInstance = new NullDeltaListener();

	public static NullDeltaListener getSoleInstance() {
		return soleInstance;
	}

	public void add(DeltaEvent event) {
	}

	public void remove(DeltaEvent event) {
	}
}
