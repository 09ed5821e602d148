/*
 * Timer task that repaints the timeline with the selected monitor's full event data set when the
 * timeline flag reads "update data dirty", then marks the flag "update data clean".
 */
package com.sybebex.performanceanalyzer.threads;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.TimerTask;

import org.eclipse.swt.widgets.Display;

public class TimelineUpdate extends TimerTask
{
	@Override
	public void run() 
	{
		String state = TimelineUtils.getUpdateDataState("com.sybebex.performanceanalyzer.timeline.updatedata");
		
		// The constant comes first, so a null state counts as not dirty; if there is no selected
		// monitor or no timeline view, the flag stays dirty and the next run tries again.
		if("update data dirty".equals(state))
		{			
			Monitor monitor = AnalyzerManager.getSelectedMonitor();
			if(monitor == null)
				return;
			
			final TimelineView timelineView = TimelineUtils.getTimelineView();
			if(timelineView == null)
				return;
			
			final EventDataSet totEds = monitor.getEventDataSet();
			
			Display.getDefault().syncExec(new Runnable() 
			{				
				@Override
				public void run() 
				{
					timelineView.updateData(null, totEds);
				}
			});	
			
			TimelineUtils.setUpdateDataState("com.sybebex.performanceanalyzer.timeline.updatedata",
					"update data clean");
		}
	}
}
