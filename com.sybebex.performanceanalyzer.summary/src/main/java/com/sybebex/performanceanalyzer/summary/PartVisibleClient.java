/*
 * When the Summary View part becomes visible, runs on the display thread to reload the tree if it
 * is empty, restart the auto-refresh timer if auto-refresh is on and the selection is single, and
 * mark the view visible. It pairs with the hidden handler, which cancels the timer but keeps the
 * toggle state, so showing the view again resumes refreshing.
 */
package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.AutoRefreshSourceProvider;
import com.sybebex.performanceanalyzer.SelectionStateSourceProvider;
import com.sybebex.performanceanalyzer.extensionPoints.IPartVisible;
import com.sybebex.performanceanalyzer.handlers.AutoRefreshSummary;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * This class is used to refresh the Summary View after the listener.
 */
public class PartVisibleClient implements IPartVisible
{
	/**
	 * Constructor
	 */
	public PartVisibleClient()
	{
		super();
	}

	@Override
	public void postPartVisible(IWorkbenchPartReference partRef) 
	{
		if (partRef.getId().equals(SummaryView.ID)){
			final SummaryView view = SummaryUtil.getSummaryView();
			if ((view == null)
				||
				(view.getViewer() == null)
				||
				(view.getViewer().getTree() == null)){
				return;
			}

			Display.getDefault().syncExec(new Runnable(){
				@Override
				public void run() {
					// An empty tree is refilled at once, without waiting for the timer.
					if (view.getViewer().getTree().getItemCount() == 0){
						view.refreshSummary();
					}
					
					String state = SummaryUtil.getAutoToggleState(AutoRefreshSourceProvider.AUTO_REFRESH_STATE);
					String selectionState = SummaryUtil.getSelectionState(SelectionStateSourceProvider.SELECTION_STATE);
					// Down means the command turned auto-refresh on; a multiple selection keeps
					// the timer stopped. Restarting uses getPeriod as the first delay, not the
					// first-period value the command uses.
					if ((AutoRefreshSourceProvider.AUTO_REFRESH_DOWN).equals(state)
						&&
						(SelectionStateSourceProvider.SINGLE_SELECTION).equals(selectionState)){
						AutoRefreshSummary.newTimer(SummaryUtil.getPeriod(),SummaryUtil.getInterval());
					}
					view.setPartVisibility(true);
				}
			});
		}
	}
}
