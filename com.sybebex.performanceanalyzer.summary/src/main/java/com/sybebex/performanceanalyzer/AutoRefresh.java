/*
 * A timer task that, on each tick, moves to the SWT display thread and rebuilds the Summary View
 * tree for the selected monitor, but only while the shared summary state is dirty. It returns
 * quietly if the view, its viewer or a selected monitor is missing. After rebuilding it marks the
 * state clean, so later ticks do nothing until an update marks it dirty again.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectDataSet;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import java.util.TimerTask;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

/**
 * This class is used to set timer to refresh the Summary View periodically.
 */
public class AutoRefresh extends TimerTask
{	
	/**
	 * Constructor
	 */
	public AutoRefresh()
	{
		super();
	}

	@Override
	public void run() 
	{
		// syncExec is needed because SWT widgets may only be touched on the display thread; it
		// also blocks this timer thread until the rebuild ends.
		Display.getDefault().syncExec(new Runnable(){

			@Override
			public void run() {
				
				SummaryView view = SummaryUtil.getSummaryView();
				if (view == null){
					return;
				}

				TreeViewer treeViewer = view.getViewer();
				if (treeViewer == null){
					return;
				}

				Monitor mon = AnalyzerManager.getSelectedMonitor();
				if (mon == null){
					return;
				}

				String state = SummaryUtil.getState(SummaryStateSourceProvider.SUMMARY_STATE);
				if (state.equals(SummaryStateSourceProvider.SUMMARY_DIRTY)){

					treeViewer.getTree().setVisible(false);
					ObjectDataSet input = EventDataManager.getObjectDataSetByID(mon.getId());
					if (input != null){
						
						EventDataManager.summaryOperation(mon, input);
						treeViewer.setInput(input.getRoot());
						treeViewer.expandToLevel(2);
					}
					else{
						treeViewer.setInput(null);
					}

					treeViewer.getTree().setVisible(true);
					// Resetting to clean here is what stops every following tick from rebuilding
					// the same data again.
					SummaryUtil.setState(SummaryStateSourceProvider.SUMMARY_STATE, SummaryStateSourceProvider.SUMMARY_CLEAN);
				}
			}			
		});
	}
}
