/*
 * Resets the warning view's columns for the selected monitor to that monitor's default warning
 * column set. It stores the default show/hide flags and order in the view's per-monitor maps under
 * the monitor id, clears the columns and refreshes the warning data. It then applies the column
 * order with the move listener's order remaking switched off and makes the tree visible.
 */
package com.sybebex.performanceanalyzer.warning.actions;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.model.ColumnSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.ui.views.WarningViewColumnMoveListener;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class LoadDefaultColumnSetAction implements IViewActionDelegate {

	@Override
	public void init(IViewPart view) {
	}

	@Override
	public void run(IAction action) {
		WarningView view = WarningUtil.getWarningView();
		Monitor monitor = AnalyzerManager.getSelectedMonitor();
		// With no selected monitor there is no id to look up a default set for, so nothing
		// changes.
		if (monitor == null) {
			return;
		}
		ColumnSet cs = ColumnSetManager.getDefaultColumnSet(monitor.getId(),
		        "warning");
		boolean[] showHideList = cs.getShowHideList();
		int[] order = cs.getOrders();
		view.getShowHideListMonitorMap().put(
		        AnalyzerManager.getSelectedMonitor().getId(), showHideList);
		view.getOrderMonitorMap().put(
		        AnalyzerManager.getSelectedMonitor().getId(), order);

		view.clearColumn();
		view.refreshWarning();
		WarningViewColumnMoveListener.setRemakeOrderEnable(false);
		// getShowOrder builds the tree's column order from the stored order together with the
		// show/hide flags.
		view.getViewer()
		        .getTree()
		        .setColumnOrder(
		                ColumnSetManager.getShowOrder(order, showHideList));
		WarningViewColumnMoveListener.setRemakeOrderEnable(true);
		view.getViewer().getTree().setVisible(true);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
