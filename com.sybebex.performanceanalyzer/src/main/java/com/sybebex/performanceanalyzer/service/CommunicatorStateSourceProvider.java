package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The CommunicatorStateSourceProvider class.</p>
 * 
 */
public class CommunicatorStateSourceProvider extends AbstractSourceProvider {
	/** The Constant COMMUNICATOR_STATE. */
	public static final String COMMUNICATOR_STATE = "com.sybebex.performanceanalyzer.communicator.state";
	
	/** The Constant COMMUNICATOR_READY. */
	public static final String COMMUNICATOR_READY = "ready";
	
	/** The Constant COMMUNICATOR_DEFAULT. */
	public static final String COMMUNICATOR_DEFAULT = "default";
	
	/** The Constant COMMUNICATOR_RECORDING. */
	public static final String COMMUNICATOR_RECORDING = "recording";
	
	/** The communicator state. */
	private String communicatorState = COMMUNICATOR_DEFAULT;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#dispose()
	 */
	public void dispose() {
		
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getCurrentState()
	 */
	public Map<String, String> getCurrentState() {
		// A new map is built on every call, so a caller's map never reflects later changes. It
		// holds only the one source name this provider publishes.
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(COMMUNICATOR_STATE, communicatorState);
		return currentState;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getProvidedSourceNames()
	 */
	public String[] getProvidedSourceNames() {
		return new String[] {COMMUNICATOR_STATE};
	}

	/**
	 * Sets the state.
	 *
	 * @param sourceName the source name
	 * @param sourceValue the source value
	 */
	public void setState(final String sourceName, final String sourceValue) {
		// Setting the value it already has returns without firing, so listeners only hear about
		// real changes. sourceName is not used; the change is always reported under
		// COMMUNICATOR_STATE.
		if (communicatorState.equals(sourceValue)) {
			return;
		}

		communicatorState = sourceValue;
		// The field is assigned before firing, so getCurrentState already returns the new value
		// while listeners are notified.
		fireSourceChanged(ISources.WORKBENCH, COMMUNICATOR_STATE, sourceValue);
	}
}
