package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The EventsStateSourceProvider class.</p>
 * 
 */
public class EventsStateSourceProvider extends AbstractSourceProvider {

	/** The Constant EVENTS_STATE. */
	public static final String EVENTS_STATE = "com.sybebex.performanceanalyzer.events.state";

	/** The Constant EVENTS_CLEAN. */
	public static final String EVENTS_CLEAN = "events clean";

	/** The Constant EVENTS_DIRTY. */
	public static final String EVENTS_DIRTY = "events dirty";

	/** The events state. */
	String eventsState = EVENTS_CLEAN;
	
	/** See the super class method. */
	public Map<String, String> getCurrentState() {
		// A new single-entry map is built per call, so later changes never show through it.
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(EVENTS_STATE, eventsState);
		return currentState;
	}

	/** See the superclass method. */
	public String[] getProvidedSourceNames() {
		return new String[] { EVENTS_STATE };
	}

	/** See the superclass method. */
	public void dispose() {
	}

	/**
	 * Sets the state.
	 *
	 * @param sourceName the source name
	 * @param sourceValue the source value
	 */
	public void setState(final String sourceName, final String sourceValue) {
		// A repeated value is ignored, so no duplicate event is fired. sourceName is not used.
		if (eventsState.equals(sourceValue)) {
			return;
		}
		eventsState = sourceValue;
		// The state is stored before firing so getCurrentState matches the event.
		fireSourceChanged(ISources.WORKBENCH, EVENTS_STATE, sourceValue);
	}
}
