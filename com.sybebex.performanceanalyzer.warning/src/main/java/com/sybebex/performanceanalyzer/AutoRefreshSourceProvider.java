/*
 * Workbench source provider that publishes one variable, the auto-refresh state, which starts as
 * up; setState changes the value and notifies workbench listeners.
 */
package com.sybebex.performanceanalyzer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

public class AutoRefreshSourceProvider extends AbstractSourceProvider {

	public static final String AUTO_REFRESH_STATE = "com.sybebex.performanceanalyzer.warning.autostate";//$NON-NLS-1$

	public static final String AUTO_REFRESH_UP = "auto refresh up";//$NON-NLS-1$

	public static final String AUTO_REFRESH_DOWN = "auto refresh down";//$NON-NLS-1$

	String autoRefreshState = AUTO_REFRESH_UP;

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, String> getCurrentState() {
		Map<String, String> currentState = new HashMap<String, String>(1);
		currentState.put(AUTO_REFRESH_STATE, autoRefreshState);
		return currentState;
	}

	@Override
	public String[] getProvidedSourceNames() {
		return new String[] { AUTO_REFRESH_STATE };
	}

	/**
	 * The key argument is ignored, and an unchanged state returns early, so listeners hear only
	 * real transitions: up to down fires once, and a second down fires nothing.
	 */
	public void setState(String key, String state) {
		if (autoRefreshState.equals(state)) {
			return;
		}
		autoRefreshState = state;
		fireSourceChanged(ISources.WORKBENCH, AUTO_REFRESH_STATE, state);
	}
}
