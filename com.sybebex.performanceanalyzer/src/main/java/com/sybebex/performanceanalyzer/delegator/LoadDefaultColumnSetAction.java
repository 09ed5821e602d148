/*
 * Restores the default column layout of the events view for the selected monitor. The default
 * column set's visibility flags and order are stored in that monitor's ViewerData, the columns are
 * cleared and rebuilt, and the table's column order is reset from the same data.
 */
package com.sybebex.performanceanalyzer.delegator;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.listeners.EventsViewColumnMoveListener;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewerData;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class LoadDefaultColumnSetAction implements IViewActionDelegate{

	@Override
	public void init(IViewPart view) {
	}

	@Override
	public void run(IAction action) {
		EventsView view = EventsUtil.getEventsView();
		Monitor monitor = AnalyzerManager.getSelectedMonitor();
		// With no monitor selected the action does nothing.
		if(monitor == null)
			return;
		
		ColumnSet cs = ColumnSetManager.getDefaultColumnSet(monitor.getId(), "events");
		boolean[] showHideList = cs.getShowHideList();
		int[] order = cs.getOrders(); 
		ViewerData vd = view.getViewerData(monitor);
		vd.setShowHideList(showHideList);
		vd.setOrder(order);
		view.clearColumn(monitor);
		view.refreshEvents(monitor, true);
		// The move listener's remake flag is off only around the programmatic setColumnOrder call
		// and is switched back on right after.
		EventsViewColumnMoveListener.setRemakeOrderEnable(false);
		view.getSelectedViewer().getTable().setColumnOrder(ColumnSetManager.getShowOrder(order, showHideList));
		EventsViewColumnMoveListener.setRemakeOrderEnable(true);
		view.getSelectedViewer().getTable().setVisible(true);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
