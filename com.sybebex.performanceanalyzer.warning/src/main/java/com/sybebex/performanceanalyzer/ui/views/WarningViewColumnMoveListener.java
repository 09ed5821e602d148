/*
 * Tracks user drags of the warning tree's columns and replays each one onto the selected monitor's
 * stored order, which also counts hidden columns. One listener sits on each shown column. The Move
 * events a drag fires on every shifted column are grouped into one gesture through static state,
 * which widens a range of display positions and triggers a single swap or shift. WarningView
 * clears the gesture and turns tracking off while it sets the column order itself.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TreeColumn;

public class WarningViewColumnMoveListener extends ControlAdapter {
	private final int MOVE_COUNT_ONE = 1;
	/**
	 * colNum is the column's shown position at creation, matching its value in getColumnOrder();
	 * colIndex is its last seen display position.
	 */
	private int colNum;
	private int colIndex;
	private int beforeIndex;
	/**
	 * Static, so every column's listener shares them: the column order at gesture start, the span
	 * of positions touched, and whether the stored order was already updated.
	 */
	private static int[] moveColOrder = null;
	private static int moveRowCol;
	private static int moveHighCol;
	private static boolean isReordered;
	private static boolean remakeOrder = true;

	public WarningViewColumnMoveListener(int colNumIn) {
		colNum = colNumIn;
		colIndex = colNumIn;
	}

	public void controlMoved(ControlEvent e) {
		if (remakeOrder == false) {
			return;
		}

		TreeColumn tc = (TreeColumn)e.widget;
		int[] orderCur = tc.getParent().getColumnOrder();

		for (int i = 0; i < orderCur.length; i++) {
			if (orderCur[i] == colNum) {
				beforeIndex = colIndex;
				colIndex = i;
				break;
			}
		}

		// A null snapshot or a change at beforeIndex marks a new drag; otherwise the event joins
		// the running gesture and only widens its range.
		if (null == moveColOrder ||
				moveColOrder[beforeIndex] != orderCur[beforeIndex]) {
			moveColOrder = orderCur;
			moveRowCol = Math.min(beforeIndex, colIndex);
			moveHighCol = Math.max(beforeIndex, colIndex);
			isReordered = false;

			// Only a column that moved left triggers reorder, and at most once per gesture.
			if (beforeIndex > colIndex) {
				reorder();
				isReordered = true;
			}
		} else {
			setRowHigh(beforeIndex, colIndex);

			if (isReordered == false && beforeIndex > colIndex) {
				reorder();
				isReordered = true;
			}
		}
	}

	private void setRowHigh(int before, int after) {
		if (before > after) {
			if (before > moveHighCol) {
				moveHighCol = before;
			}

			if (after < moveRowCol) {
				moveRowCol = after;
			}
		} else {
			if (after > moveHighCol) {
				moveHighCol = after;
			}

			if (before < moveRowCol) {
				moveRowCol = before;
			}
		}
	}

	private void reorder() {
		WarningView view = WarningUtil.getWarningView();

		// With no monitor selected, as after a trace is closed, there is no order to keep in step.
		if (AnalyzerManager.getSelectedMonitor() == null) {
			return;
		}

		int[] order = view.getOrderMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId());
		boolean[] showHideList = view.getShowHideListMonitorMap().get(AnalyzerManager.getSelectedMonitor().getId());

		// Adjacent positions swap; a wider span rotates, taking the high entry when the
		// left-moving column came from the high end.
		if (MOVE_COUNT_ONE == (moveHighCol - moveRowCol)) {
			swapOrder(order, showHideList);
		} else {
			if (beforeIndex == moveHighCol) {
				shiftOrder(order, showHideList, true);
			} else {
				shiftOrder(order, showHideList, false);
			}
		}

		view.getOrderMonitorMap().put(AnalyzerManager.getSelectedMonitor().getId(), order);
	}

	private void swapOrder(int order[], boolean[] showHideList) {
		int showCnt = 0;
		int allOrderRow = 0;
		int allOrderHigh = 0;
		int tempOrderVal;

		// Counts shown entries to map positions moveRowCol and moveHighCol to indexes in order.
		// Example: order {0,1,2,3}, showHideList {T,F,T,T}, range 1..2 gives indexes 2 and 3, so
		// order becomes {0,1,3,2}.
		for (int i = 0; i < showHideList.length; i++) {
			if (showHideList[order[i]] == true) {
				if (showCnt == moveRowCol) {
					allOrderRow = i;
				} else if (showCnt == moveHighCol) {
					allOrderHigh = i;
				}

				showCnt++;
			}
		}

		tempOrderVal = order[allOrderRow];
		order[allOrderRow] = order[allOrderHigh];
		order[allOrderHigh] = tempOrderVal;
	}

	private void shiftOrder(int order[], boolean[] showHideList, boolean isLeft) {
		int showCnt = 0;
		int allOrderRow = 0;
		int allOrderHigh = 0;
		int i;
		int tempOrderVal;

		for (i = 0; i < showHideList.length; i++) {
			if (showHideList[order[i]] == true) {
				if (showCnt == moveRowCol) {
					allOrderRow = i;
				} else if (showCnt == moveHighCol) {
					allOrderHigh = i;
				}

				showCnt++;
			}
		}

		// Left moves the high entry to the low index and slides the rest up: {0,1,2,3} over 0..2
		// becomes {2,0,1,3}; otherwise the low entry goes to the high index, giving {1,2,0,3}.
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

	public static void setMoveColOrder(int[] moveColOrder) {
		WarningViewColumnMoveListener.moveColOrder = moveColOrder;
	}
}
