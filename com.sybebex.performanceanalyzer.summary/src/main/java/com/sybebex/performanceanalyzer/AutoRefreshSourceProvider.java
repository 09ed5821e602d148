/*
 * Holds one workbench source variable whose value is one of two strings toggled by the
 * auto-refresh command, so expressions bound to it can react. getCurrentState returns a new
 * one-entry map of the current value; setState uses only its value argument and stores and fires
 * any new value.
 */
package com.sybebex.performanceanalyzer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * This class is used to maintain autotoggle.
 */
public class AutoRefreshSourceProvider extends AbstractSourceProvider
{
	public final static String AUTO_REFRESH_STATE = "com.sybebex.performanceanalyzer.summary.autotoggle"; //$NON-NLS-1$
	public final static String AUTO_REFRESH_UP = "auto refresh up"; //$NON-NLS-1$
	public final static String AUTO_REFRESH_DOWN = "auto refresh down"; //$NON-NLS-1$
	
	/**
	 * Starts as the up value, which the command handler reads as "timer not running" and answers
	 * by starting one.
	 */
	String autoRefreshState = AUTO_REFRESH_UP;
	
	/**
	 * Constructor
	 */
	public AutoRefreshSourceProvider()
	{
		super();
	}
	
    @Override
	public void dispose() 
	{
	}

	@Override
	public Map<String, String> getCurrentState() 
	{
		Map<String,String> currentState = new HashMap<String, String>(1);
		currentState.put(AUTO_REFRESH_STATE, autoRefreshState);
		return currentState;
	}

	@Override
	public String[] getProvidedSourceNames() 
	{
		return new String[] {AUTO_REFRESH_STATE};
	}

	public void setState(String sourceName, String sourceValue) 
	{
		// Setting the value it already holds returns early, so listeners are told only about real
		// changes.
		if (autoRefreshState.equals(sourceValue)){
			return;
		}

		autoRefreshState = sourceValue;
		fireSourceChanged(ISources.WORKBENCH, AUTO_REFRESH_STATE, sourceValue);
	}
}
