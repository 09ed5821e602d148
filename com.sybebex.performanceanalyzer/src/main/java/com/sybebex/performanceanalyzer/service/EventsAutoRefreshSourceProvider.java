package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The EventsAutoRefreshSourceProvider class.</p>
 * 
 */
public class EventsAutoRefreshSourceProvider extends AbstractSourceProvider {

	/** The Constant AUTO_REFRESH_STATE. */
	public static final String AUTO_REFRESH_STATE = "com.sybebex.performanceanalyzer.events.autotoggle";
	
	/** The Constant AUTO_REFRESH_UP. */
	public static final String AUTO_REFRESH_UP = "auto refresh up";
	
	/** The Constant AUTO_REFRESH_DOWN. */
	public static final String AUTO_REFRESH_DOWN = "auto refresh down";

	/** The auto refresh state. */
	String autoRefreshState = AUTO_REFRESH_UP;

	/** See the super class method. */
	public Map<String, String> getCurrentState() {
		// A new single-entry map is built on every call, so a caller's map never reflects later
		// toggles.
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(AUTO_REFRESH_STATE, autoRefreshState);
		return currentState;
	}

	/** See the superclass method. */
	public String[] getProvidedSourceNames() {
		return new String[] { AUTO_REFRESH_STATE };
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
		// Repeating the current value fires nothing. sourceName is ignored; the change is always
		// reported as AUTO_REFRESH_STATE.
		if (autoRefreshState.equals(sourceValue)) {
			return;
		}
		autoRefreshState = sourceValue;
		// The field is updated first, so getCurrentState agrees with the fired value.
		fireSourceChanged(ISources.WORKBENCH, AUTO_REFRESH_STATE, sourceValue);
	}
}
