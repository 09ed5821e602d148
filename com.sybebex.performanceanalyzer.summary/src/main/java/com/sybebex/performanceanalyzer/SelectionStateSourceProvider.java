/*
 * Holds one workbench source variable recording whether the latest selection was single or
 * multiple, as set by the selection client and read before the auto-refresh timer is restarted.
 * getCurrentState returns a new one-entry map of the current value; setState uses only its value
 * argument and fires a change only when the value differs.
 */
package com.sybebex.performanceanalyzer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.ui.AbstractSourceProvider;
import org.eclipse.ui.ISources;

/**
 * This class is used to maintain selection state.
 */
public class SelectionStateSourceProvider extends AbstractSourceProvider
{
	public final static String SELECTION_STATE = "com.sybebex.performanceanalyzer.summary.selectionstate"; //$NON-NLS-1$
	public final static String MULTI_SELECTION = "multi selection"; //$NON-NLS-1$
	public final static String SELECTION_CLEAN = "selection clean"; //$NON-NLS-1$
	public final static String SINGLE_SELECTION = "single selection"; //$NON-NLS-1$

	/**
	 * Starts as single, so a newly shown view with auto-refresh on may start the timer before any
	 * selection event arrives.
	 */
	String selectionState = SINGLE_SELECTION;

	public SelectionStateSourceProvider() 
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
		currentState.put(SELECTION_STATE, selectionState);
		return currentState;
	}

	@Override
	public String[] getProvidedSourceNames() 
	{
		return new String[] {SELECTION_STATE};
	}

	public void setState(String sourceName, String sourceValue) 
	{
		// An equal value returns early, so listeners are notified only on a real change.
		if (selectionState.equals(sourceValue)){
			return;
		}

		selectionState = sourceValue;
		fireSourceChanged(ISources.WORKBENCH, SELECTION_STATE, sourceValue);
	}
}
