package com.sybebex.performanceanalyzer.service;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * <p>The TraceStateSourceProvider class.</p>
 * 
 */
public class TraceStateSourceProvider extends AbstractSourceProvider {

	/** The Constant TRACE_STATE. */
	public static final String TRACE_STATE = "com.sybebex.performanceanalyzer.trace.state";
	
	/** The Constant TRACE_EXISTS. */
	public static final String TRACE_EXISTS = "trace exists";
	
	/** The Constant TRACE_NON_EXISTS. */
	public static final String TRACE_NON_EXISTS = "trace non exists";
	
	/** The Constant TRACE_DIRTY. */
	public static final String TRACE_DIRTY = "trace dirty";
	
	/** The trace state. */
	private String traceState = TRACE_NON_EXISTS;

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#dispose()
	 */
	public void dispose() {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getCurrentState()
	 */
	public Map<String, String> getCurrentState() {
		// A new single-entry map is built per call; the state starts as TRACE_NON_EXISTS.
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(TRACE_STATE, traceState);
		return currentState;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISourceProvider#getProvidedSourceNames()
	 */
	public String[] getProvidedSourceNames() {
		return new String[] {TRACE_STATE};
	}

	/**
	 * Sets the state.
	 *
	 * @param sourceName the source name
	 * @param sourceValue the source value
	 */
	public void setState(final String sourceName, final String sourceValue) {
		// Any of the three trace constants, or any other string, may be set. A repeated value
		// fires nothing; sourceName is ignored.
		if (traceState.equals(sourceValue)) {
			return;
		}
		traceState = sourceValue;
		// The field is updated before firing so getCurrentState agrees with the event.
		fireSourceChanged(ISources.WORKBENCH, TRACE_STATE, sourceValue);
	}
}
