package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The MonitorStateSourceProvider class.</p>
 * 
 */
public class MonitorStateSourceProvider extends AbstractSourceProvider {

	/** The Constant MONITOR_STATE. */
	public static final String MONITOR_STATE = "com.sybebex.performanceanalyzer.monitors.state";
	
	/** The Constant MONITOR_EXISTS. */
	public static final String MONITOR_EXISTS = "monitor";
	
	/** The Constant MONITOR_NON_EXISTS. */
	public static final String MONITOR_NON_EXISTS = "monitor non exists";
	
	/** The monitor state. */
	private String monitorState = MONITOR_NON_EXISTS;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#dispose()
	 */
	public void dispose() {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getCurrentState()
	 */
	public Map<String, String> getCurrentState() {
		// A new single-entry map is built per call. The state starts as MONITOR_NON_EXISTS.
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(MONITOR_STATE, monitorState);
		return currentState;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getProvidedSourceNames()
	 */
	public String[] getProvidedSourceNames() {
		return new String[] {MONITOR_STATE};
	}

	/**
	 * Sets the state.
	 *
	 * @param sourceName the source name
	 * @param sourceValue the source value
	 */
	public void setState(final String sourceName, final String sourceValue) {
		// Setting the current value again fires nothing. sourceName is ignored; any string is
		// accepted, not just the two constants.
		if (monitorState.equals(sourceValue)) {
			return;
		}

		monitorState = sourceValue;
		// The field is assigned before firing, so getCurrentState agrees with the event.
		fireSourceChanged(ISources.WORKBENCH, MONITOR_STATE, sourceValue);
	}
}
