/*
 * After events are updated for a monitor, marks the shared summary state dirty, but only when that
 * monitor is the selected one and the Summary View with its viewer and tree exists. The rebuild
 * itself is left to the auto-refresh task, which acts on dirty and sets the state clean again.
 */
package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.SummaryStateSourceProvider;
import com.sybebex.performanceanalyzer.extensionPoints.IUpdateEvents;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

/**
 * This class is used to update the Summary View after the listener.
 */
public class UpdateData implements IUpdateEvents
{
	public UpdateData()
	{
		super();
	}

	@Override
	public void postUpdateEvents(Monitor monitor, EventDataSet eds) 
	{
		if (monitor == null){
			return;
		}

		Monitor selected = AnalyzerManager.getSelectedMonitor();
		
		// Compared by reference, so a different Monitor object with the same id does not count as
		// selected.
		if ((selected != null)
			&&
			(monitor == selected)){
			
			SummaryView view = SummaryUtil.getSummaryView();
			if ((view == null)
				||
				(view.getViewer() == null)
				||
				(view.getViewer().getTree() == null)){
				return;
			}

			SummaryUtil.setState(SummaryStateSourceProvider.SUMMARY_STATE, 
					SummaryStateSourceProvider.SUMMARY_DIRTY);
		}
	}
}
