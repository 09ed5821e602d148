/*
 * Records in the selection source state whether the latest selection holds one item or several.
 * When it is single and auto-refresh is on, starts a new timer, which cancels any existing one
 * first.
 */
package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.AutoRefreshSourceProvider;
import com.sybebex.performanceanalyzer.SelectionStateSourceProvider;
import com.sybebex.performanceanalyzer.extensionPoints.ISetSelection;
import com.sybebex.performanceanalyzer.handlers.AutoRefreshSummary;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.swt.widgets.TableItem;

/**
 * This class is used to set selection state.
 */
public class SetSelectionClient implements ISetSelection
{
	/**
	 * Constructor
	 */
	public SetSelectionClient()
	{
		super();
	}

	@Override
	public void onSetSelection(TableItem[] selectionItem) 
	{
		// Zero or one item counts as single; for example, length 0 or 1 gives single and 2 gives
		// multi.
		if (selectionItem.length <= 1){
			SummaryUtil.setSelectionState(SelectionStateSourceProvider.SELECTION_STATE, 
					SelectionStateSourceProvider.SINGLE_SELECTION);
			if (SummaryUtil.getAutoToggleState(AutoRefreshSourceProvider.AUTO_REFRESH_STATE).
					equals(AutoRefreshSourceProvider.AUTO_REFRESH_DOWN)){
				AutoRefreshSummary.newTimer(SummaryUtil.getPeriod(),SummaryUtil.getInterval());
			}
		}
		else{
			// A multiple selection only changes the state; it does not cancel a timer that is
			// already running.
			SummaryUtil.setSelectionState(SelectionStateSourceProvider.SELECTION_STATE, 
					SelectionStateSourceProvider.MULTI_SELECTION);
		}
	}
}
