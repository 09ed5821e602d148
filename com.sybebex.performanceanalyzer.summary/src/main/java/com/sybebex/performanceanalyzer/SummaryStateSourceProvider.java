/*
 * Holds one workbench source variable marking whether the summary is clean or dirty. The update
 * client sets it dirty when new events arrive for the selected monitor, and the auto-refresh task
 * rebuilds the tree and sets it clean. setState uses only its value argument and fires a change
 * only when the value differs.
 */
package com.sybebex.performanceanalyzer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * This class is used to maintain summary state.
 */
public class SummaryStateSourceProvider extends AbstractSourceProvider
{
	public final static String SUMMARY_STATE = "com.sybebex.performanceanalyzer.summary.state"; //$NON-NLS-1$
	public final static String SUMMARY_CLEAN = "summary clean"; //$NON-NLS-1$
	public final static String SUMMARY_DIRTY = "summary dirty"; //$NON-NLS-1$

	/**
	 * Starts clean, so no rebuild happens until an update arrives.
	 */
	String summaryState = SUMMARY_CLEAN;

	public SummaryStateSourceProvider() 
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
		currentState.put(SUMMARY_STATE, summaryState);
		return currentState;
	}

	@Override
	public String[] getProvidedSourceNames() 
	{
		return new String[] {SUMMARY_STATE};
	}

	public void setState(String sourceName, String sourceValue) 
	{
		if (summaryState.equals(sourceValue)){
			return;
		}

		summaryState = sourceValue;
		fireSourceChanged(ISources.WORKBENCH, SUMMARY_STATE, sourceValue);
	}
}
