/*
 * Timer task that refreshes the selected monitor's events view when the shared events state reads
 * "events dirty", giving up if there is no view, no selected monitor or no table viewer.
 */
package com.sybebex.performanceanalyzer.threads;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import java.util.TimerTask;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Display;

public class EventsAutoRefresh  extends TimerTask
{
	@Override
	public void run()
	{
	    // syncExec runs the body on the SWT display thread and blocks this timer thread until it
	    // finishes, so widgets are touched only there.
	    Display.getDefault().syncExec(new Runnable()
	    {
	        @Override
	        public void run()
	        {	            
	        	final EventsView view = EventsUtil.getEventsView();
	        	if(view == null)
	        		return;		        	
	        	
	        	final Monitor mon = AnalyzerManager.getSelectedMonitor();
	        	if(mon == null)
	        		return;
	        	
	        	TableViewer viewer = view.getViewerData(mon).getViewer();
	        	if(viewer == null)
	        		return;
	        	
	        	String state = EventsUtil.getState("com.sybebex.performanceanalyzer.events.state");
				
				if(state.equals("events dirty"))
				{
					view.refreshEvents(mon, false);
				}
	        }
		});
	}
}
