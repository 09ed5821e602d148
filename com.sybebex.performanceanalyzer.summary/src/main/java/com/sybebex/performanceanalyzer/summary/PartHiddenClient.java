/*
 * When the Summary View part is hidden, cancels any running auto-refresh timer and marks the view
 * as not visible; other parts are ignored. The toggle state is left unchanged, so the visible
 * handler can restart the timer later.
 */
package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.extensionPoints.IPartHidden;
import com.sybebex.performanceanalyzer.handlers.AutoRefreshSummary;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.ui.IWorkbenchPartReference;

/**
 * This class is used to set the visibility after the listener.
 */
public class PartHiddenClient implements IPartHidden
{
	/**
	 * Constructor
	 */
	public PartHiddenClient()
	{
	}

	@Override
	public void postPartHidden(IWorkbenchPartReference partRef) 
	{
		if (partRef.getId().equals(SummaryView.ID)){
			// setTimerCancel also clears the static timer field, so a later newTimer starts from
			// scratch.
			if (AutoRefreshSummary.getTimer() != null){
				AutoRefreshSummary.setTimerCancel();
			}
			
			SummaryView view = SummaryUtil.getSummaryView();
			if (view == null){
				return;
			}
			view.setPartVisibility(false);
		}
	}
}
