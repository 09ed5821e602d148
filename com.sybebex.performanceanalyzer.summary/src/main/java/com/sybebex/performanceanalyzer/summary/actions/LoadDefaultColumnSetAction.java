/*
 * Resets the summary tree of the selected monitor to its default column set. It reads the default
 * order and show/hide flags from ColumnSetManager and stores them in the per-monitor maps of
 * SummaryView. It then clears the columns and refreshes, so setColumns rebuilds the columns from
 * those maps. Last, it applies the order of the visible columns, with order remaking in
 * SummaryViewColumnMoveListener switched off around that call.
 */
package com.sybebex.performanceanalyzer.summary.actions;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.ui.views.SummaryViewColumnMoveListener;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class LoadDefaultColumnSetAction implements IViewActionDelegate
{
	public LoadDefaultColumnSetAction()
	{
	}
	
	public void init(IViewPart view)
	{
	}
	
	public void run(IAction action)
	{
		// Get SummaryView
		SummaryView view = SummaryUtil.getSummaryView();
		
		// Get Monitor
		Monitor monitor = AnalyzerManager.getSelectedMonitor();
		// With no selected monitor there is no id to key the column set by, so nothing is changed.
		if (monitor == null)
			return;
		
		// Load Default ColumnSet
		ColumnSet cs = ColumnSetManager.getDefaultColumnSet(monitor.getId(), "summary");
		boolean[] showHideList = cs.getShowHideList();
		int[] order = cs.getOrders();
		
		// These maps must be filled before clearColumn and refreshSummary, because setColumns
		// reads them by monitor id and falls back to the default ColumnSet only when no order is
		// stored.
		view.getShowHideListMonitorMap().put(AnalyzerManager.getSelectedMonitor().getId(), showHideList);
		view.getOrderMonitorMap().put(AnalyzerManager.getSelectedMonitor().getId(), order);
		
		// Set ColumnSet
		// Set Orders
		view.clearColumn();
		view.refreshSummary();
		SummaryViewColumnMoveListener.setRemakeOrderEnable(false);
		view.getViewer().getTree().setColumnOrder(ColumnSetManager.getShowOrder(order, showHideList));
		SummaryViewColumnMoveListener.setRemakeOrderEnable(true);
		// Shows the tree again even when refreshSummary returned early after setColumns had hidden
		// it.
		view.getViewer().getTree().setVisible(true);
	}
	
	public void selectionChanged(IAction action, ISelection selection)
	{
	}
}
