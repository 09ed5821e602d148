/*
 * Opens the column-set editor for the selected monitor's warning view and applies the result. It
 * returns without doing anything when any of these is missing: the view, the selected monitor, its
 * "warning" view info, the column info, or the monitor's show/hide entry. The dialog edits copies
 * of the per-monitor show/hide flags and column order, which are first brought in line with the
 * tree's current column order. Only on OK are the copies written back into the view's maps, after
 * which the columns are rebuilt, the data refreshed and the tree reordered.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.dialog.EditColumnSetDialog;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.ui.views.WarningViewColumnMoveListener;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.Dialog;

public class OpenWarningViewEditColumnSetDialog extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		WarningView view = WarningUtil.getWarningView();
		if (view == null) {
			return null;
		}

		Monitor monitor = AnalyzerManager.getSelectedMonitor();
		if (monitor == null) {
			return null;
		}

		ViewInfo viewInfo = AnalyzerManager.getViewInfo(monitor, "warning");
		if (viewInfo == null) {
			return null;
		}

		ColumnInfo ci = viewInfo.getColumnInfo();
		if (ci == null) {
			return null;
		}

		if (view.getShowHideListMonitorMap().get(monitor.getId()) == null) {
			return null;
		}

		// Clones are edited so that a cancelled dialog leaves the view's stored arrays untouched;
		// the order entry is read without a null check once the show/hide entry exists.
		boolean[] showHideList = view.getShowHideListMonitorMap().get(monitor.getId()).clone();
		int[] order = view.getOrderMonitorMap().get(monitor.getId()).clone();

		ColumnSetManager.makeOrder(order, view.viewer.getTree().getColumnOrder(), showHideList);
		
		EditColumnSetDialog dialog = new EditColumnSetDialog(view.viewer.getControl().getShell(), showHideList, order, "warning", null, ci.getColumnName());
		if (dialog.open() == Dialog.OK) {
			view.getShowHideListMonitorMap().put(monitor.getId(), showHideList);
			view.getOrderMonitorMap().put(monitor.getId(), order);
			view.clearColumn();
			view.refreshWarning();
			// Suppress order remaking while the new column order is applied
			WarningViewColumnMoveListener.setRemakeOrderEnable(false);
			view.getViewer().getTree().setColumnOrder(ColumnSetManager.getShowOrder(order, showHideList));
			WarningViewColumnMoveListener.setRemakeOrderEnable(true);
			view.getViewer().getTree().setVisible(true);
		}

		return null;
	}

}
