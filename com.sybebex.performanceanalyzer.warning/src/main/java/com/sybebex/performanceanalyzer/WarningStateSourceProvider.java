/*
 * Workbench source provider that publishes one variable, the warning state, which starts clean;
 * AutoRefresh refreshes the view while this value equals the dirty string.
 */
package com.sybebex.performanceanalyzer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public class WarningStateSourceProvider extends AbstractSourceProvider {

	public static final String WARNING_STATE = "com.sybebex.performanceanalyzer.warning.state";//$NON-NLS-1$

	public static final String WARNING_CLEAN = "warning clean";//$NON-NLS-1$

	public static final String WARNING_DIRTY = "warning dirty";//$NON-NLS-1$

	String warningState = WARNING_CLEAN;

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, String> getCurrentState() {
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(WARNING_STATE, warningState);
		return currentState;
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[] { WARNING_STATE };
	}

	/**
	 * The key is ignored, and a change is fired only when the state differs, so repeated dirty
	 * calls notify listeners once.
	 */
	public void setState(String key, String state) {
		if (warningState.equals(state)) {
			return;
		}
		warningState = state;
		fireSourceChanged(ISources.WORKBENCH, WARNING_STATE, state);
	}
}
