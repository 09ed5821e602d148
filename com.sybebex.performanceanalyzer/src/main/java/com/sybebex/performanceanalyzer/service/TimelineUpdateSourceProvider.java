package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The TimelineUpdateSourceProvider class.</p>
 * 
 */
public class TimelineUpdateSourceProvider extends AbstractSourceProvider {

	/** The Constant UPDATE_DATA_STATE. */
	public static final String UPDATE_DATA_STATE = "com.sybebex.performanceanalyzer.timeline.updatedata";

	/** The Constant UPDATE_DATA_CLEAN. */
	public static final String UPDATE_DATA_CLEAN = "update data clean";
	
	/** The Constant UPDATE_DATA_DIRTY. */
	public static final String UPDATE_DATA_DIRTY = "update data dirty";

	/** The update data state. */
	String updateDataState = UPDATE_DATA_CLEAN;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#dispose()
	 */
	public void dispose() {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getCurrentState()
	 */
	public Map<String, String> getCurrentState() {
		// A new single-entry map is built per call; the state starts as UPDATE_DATA_CLEAN.
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(UPDATE_DATA_STATE, updateDataState);
		return currentState;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getProvidedSourceNames()
	 */
	public String[] getProvidedSourceNames() {
		return new String[] {UPDATE_DATA_STATE};
	}

	/**
	 * Sets the state.
	 *
	 * @param sourceName the source name
	 * @param sourceValue the source value
	 */
	public void setState(final String sourceName, final String sourceValue) {
		// A repeated value returns early, so listeners see no duplicate event. sourceName is not
		// used, and any string becomes the state.
		if (updateDataState.equals(sourceValue)) {
			return;
		}
		updateDataState = sourceValue;
		// The field is assigned first, so getCurrentState already reports the new value during
		// notification.
		fireSourceChanged(ISources.WORKBENCH, UPDATE_DATA_STATE, sourceValue);
	}
}
