/*
 * Command handler that lets the user choose which Summary View columns are shown, and in what
 * order, for the selected monitor. It reads the per-monitor show/hide flags and column order kept
 * in the view's maps, hands copies to the dialog, and on OK stores the copies back, clears and
 * rebuilds the columns and data, then reapplies the column order to the tree. It returns without
 * acting when the view, its columns, the selected monitor, the column info or the stored show/hide
 * list is missing.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.dialog.EditColumnSetDialog;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.ui.views.SummaryViewColumnMoveListener;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * This class is used to edit column set.
 */
public class OpenSummaryViewEditColumnSetDialog 
extends 
AbstractHandler
{
	/**
	 * Constructor
	 */
	public OpenSummaryViewEditColumnSetDialog()
	{
		super();
	}

	@Override
	public Object execute(ExecutionEvent event) 
	throws ExecutionException 
	{
		SummaryView view = SummaryUtil.getSummaryView();
		if (view == null){
			return null;
		}
		
		Tree tree = view.getViewer().getTree();
		TreeColumn[] columns = tree.getColumns();
		if (columns.length == 0){
			return null;
		}

		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if (mon == null){
			return null;
		}
		ViewInfo summaryViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
		ColumnInfo ci = summaryViewInfo.getColumnInfo();
		if (ci == null){
			return null;
		}

		// Checked before cloning, since cloning an absent list for this monitor would throw.
		if (view.getShowHideListMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId()) == null){
			return null;
		}

		// The dialog gets clones, so cancelling leaves the view's stored arrays unchanged; only on
		// OK are the edited copies put back.
		boolean[] showHideList = view.getShowHideListMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId()).clone();
		int[] order = view.getOrderMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId()).clone();
		EditColumnSetDialog dialog = new EditColumnSetDialog(view.getViewer().getControl().getShell(), 
				showHideList, order, "summary", view.getCategory(), ci.getColumnName());
		if (dialog.open() == Window.OK){
			view.getShowHideListMonitorMap().put(AnalyzerManager.getSelectedMonitor().getId(), showHideList);
			view.getOrderMonitorMap().put(AnalyzerManager.getSelectedMonitor().getId(), order);
			view.clearColumn();
			view.refreshSummary();

			// Remake-order handling in the move listener is turned off only around setColumnOrder
			// and turned back on right after; the order applied comes from getShowOrder over the
			// edited order and flags.
			SummaryViewColumnMoveListener.setRemakeOrderEnable(false);
			view.getViewer().getTree().setColumnOrder(ColumnSetManager.getShowOrder(order, showHideList));
			SummaryViewColumnMoveListener.setRemakeOrderEnable(true);
			view.getViewer().getTree().setVisible(true);
		}
		return null;
	}
}
