/*
 * Keeps a stored, per-monitor column order in step with columns the user drags in the summary
 * tree. One listener per column tracks that column's display position. Each move event is compared
 * with an order shared by all listeners to tell a new move from one already recorded, and widens a
 * shared range of touched positions. The stored order is then rewritten once per move, by a swap
 * or a shift.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TreeColumn;

public class SummaryViewColumnMoveListener extends ControlAdapter {
	// ColumnOrder
	private static int[] moveColOrder = null;

	/**
	 * Lowest and highest display positions touched by the current move; these count shown columns
	 * only.
	 */
	private static int moveRowCol;
	private static int moveHighCol;

	private final int MOVE_COUNT_ONE = 1;

	private int colNum;
	private int colIndex;
	private int beforeIndex;

	/**
	 * Set once the stored order has been rewritten for the current move, so that later events of
	 * that move leave it alone.
	 */
	private static boolean isReordered;
	/**
	 * When false, controlMoved ignores every move and the stored order is left as it is.
	 */
	private static boolean remakeOrder = true;

	public SummaryViewColumnMoveListener(int colNumIn) {
		colNum = colNumIn;
		// Before any move, the display position is taken to equal the creation index.
		colIndex = colNumIn;
	}

	@Override
	public void controlMoved(ControlEvent e) {
		if (remakeOrder == false)
			return;

		TreeColumn tc = (TreeColumn) e.widget;
		int[] orderCur = tc.getParent().getColumnOrder();

		// find the new display position of this column and remember the previous one
		for (int i = 0; i < orderCur.length; i++) {
			if (orderCur[i] == colNum) {
				beforeIndex = colIndex;
				colIndex = i;
				break;
			}
		}

		// A different entry at the old position means the tree order no longer matches the record,
		// so a new move starts; otherwise the range is widened.
		if (moveColOrder == null || moveColOrder[beforeIndex] != orderCur[beforeIndex]) {
			moveColOrder = orderCur;
			moveRowCol = Math.min(beforeIndex, colIndex);
			moveHighCol = Math.max(beforeIndex, colIndex);
			isReordered = false;

			// Only a leftward move triggers the rewrite.
			if (beforeIndex > colIndex) {
				reorder();
				isReordered = true;
			}
		} else {
			setRowHigh(beforeIndex, colIndex);

			if (!isReordered && beforeIndex > colIndex) {
				reorder();
				isReordered = true;
			}
		}
	}

	private void setRowHigh(int before, int after) {
		if (before > after) { // left move
			if (before > moveHighCol) {
				moveHighCol = before;
			}
			if (after < moveRowCol) {
				moveRowCol = after;
			}
		} else { // right move
			if (after > moveHighCol) {
				moveHighCol = after;
			}
			if (before < moveRowCol) {
				moveRowCol = before;
			}
		}
	}

	private void reorder() {
		SummaryView view = SummaryUtil.getSummaryView();

		// With no monitor selected, as after the events are cleared, there is no order to keep in step.
		if (AnalyzerManager.getSelectedMonitor() == null) {
			return;
		}

		int[] order = view.getOrderMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId());
		boolean[] showHideList = view.getShowHideListMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId());

		// If the positions are one apart, the two columns swap. Otherwise, beforeIndex at the high
		// end means the column came from the right, so it moved left.
		if (MOVE_COUNT_ONE == moveHighCol - moveRowCol) {
			swapOrder(order, showHideList);
		} else if (beforeIndex == moveHighCol) { // Left
			shiftOrder(order, showHideList, true);
		} else { // Right
			shiftOrder(order, showHideList, false);
		}

		view.getOrderMonitorMap().put(AnalyzerManager.getSelectedMonitor().getId(), order);
	}

	/**
	 * Display positions skip hidden columns, so they are mapped to indexes in the full order by
	 * counting the shown entries. For example, flags [T,F,T,T] with order [0,1,2,3] and range 1..2
	 * give indexes 2 and 3, which yields [0,1,3,2].
	 */
	private void swapOrder(int[] order, boolean[] showHideList) {
		int showCnt = 0;
		int allOrderRow = 0;
		int allOrderHigh = 0;

		for (int i = 0; i < showHideList.length; i++) {
			if (showHideList[order[i]]) {
				if (showCnt == moveRowCol) {
					allOrderRow = i;
				} else if (showCnt == moveHighCol) {
					allOrderHigh = i;
				}
				showCnt++;
			}
		}

		int tempOrderVal = order[allOrderRow];
		order[allOrderRow] = order[allOrderHigh];
		order[allOrderHigh] = tempOrderVal;
	}

	private void shiftOrder(int[] order, boolean[] showHideList, boolean isLeft) {
		int i;
		int showCnt = 0;
		int tempOrderVal;
		int allOrderRow = 0;
		int allOrderHigh = 0;

		for (i = 0; i < showHideList.length; i++) {
			if (showHideList[order[i]]) {
				if (showCnt == moveRowCol)
					allOrderRow = i;
				else if (showCnt == moveHighCol)
					allOrderHigh = i;
				showCnt++;
			}
		}

		// Left: for order [a,b,c,d] and range 0..2, c goes to slot 0 and a and b shift right,
		// giving [c,a,b,d]. Right does the reverse.
		if (isLeft) {
			tempOrderVal = order[allOrderHigh];
			for (i = allOrderHigh - 1; i >= allOrderRow; i--) {
				order[i + 1] = order[i];
			}
			order[allOrderRow] = tempOrderVal;
		} else {
			tempOrderVal = order[allOrderRow];
			for (i = allOrderRow + 1; i <= allOrderHigh; i++) {
				order[i - 1] = order[i];
			}
			order[allOrderHigh] = tempOrderVal;
		}
	}

	public static void setRemakeOrderEnable(boolean enable) {
		remakeOrder = enable;
	}

	/**
	 * Passing null makes the next move event start a new record.
	 */
	public static void setMoveColOrder(int[] moveColOrder) {
		SummaryViewColumnMoveListener.moveColOrder = moveColOrder;
	}
}
