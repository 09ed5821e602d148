package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The OperationStateSourceProvider class.</p>
 * 
 */
public class OperationStateSourceProvider extends AbstractSourceProvider {

	/** The Constant OPERATION_STATE. */
	public static final String OPERATION_STATE = "com.sybebex.performanceanalyzer.operation.state";

	/** The Constant OPERATION_DOING. */
	public static final String OPERATION_DOING = "operation doing";
	
	/** The Constant OPERATION_DONE. */
	public static final String OPERATION_DONE = "operation done";

	/** The operation state. */
	public String operationState = OPERATION_DONE;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#dispose()
	 */
	public void dispose() {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getCurrentState()
	 */
	public Map<String, String> getCurrentState() {
		Map<String, String> currentState = new HashMap<String, String>(1);
		// Reads the public field, so a direct write to operationState shows up here but never
		// fires a change event.
		currentState.put(OPERATION_STATE, operationState);
		return currentState;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getProvidedSourceNames()
	 */
	public String[] getProvidedSourceNames() {
		return new String[] {OPERATION_STATE};
	}

	/**
	 * Sets the state.
	 *
	 * @param sourceName the source name
	 * @param sourceValue the source value
	 */
	public void setState(final String sourceName, final String sourceValue) {
		// Only real changes fire events; sourceName is ignored and any string is accepted as the
		// new state.
		if (operationState.equals(sourceValue)) {
			return;
		}
		operationState = sourceValue;
		// The field is set before firing so getCurrentState matches the notified value.
		fireSourceChanged(ISources.WORKBENCH, OPERATION_STATE, sourceValue);
	}
}
