/*
 * Keeps the viewer data's column order in step with columns dragged in the events table. One
 * listener sits on each column and tracks that column's display position, while the saved display
 * order and the moved range are static, because one drag fires controlMoved on every column whose
 * position changed. The first leftward move seen in a drag rewrites the order once. Neighbouring
 * columns are swapped, and wider moves rotate the range by one step, with visible positions mapped
 * onto the full order, which also holds hidden columns.
 */
package com.sybebex.performanceanalyzer.listeners;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.model.ViewerData;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Tracks column moves in the events table and keeps the viewer data's
 * column order in sync with the moved columns.
 */
public class EventsViewColumnMoveListener extends ControlAdapter {

    /**
     * These are shared by every column's listener: the display order at the start of a drag, the
     * lowest and highest positions it touched, and whether the order was already rewritten for it.
     */
    private static int[] moveColOrder = null;
    private static int moveRowCol;
    private static int moveHighCol;
    private static int beforeIndex;
    private static boolean isReordered;
    private static boolean remakeOrder = true;
    private final int MOVE_COUNT_ONE = 1;
    /**
     * colNum stays fixed for the column; colIndex is its display position after the last event.
     */
    private int colNum;
    private int colIndex;

    public static void setMoveColOrder(int[] moveColOrder) {
        EventsViewColumnMoveListener.moveColOrder = moveColOrder;
    }

    /**
     * While this is false, moves are ignored, so neither the shared range nor the viewer order
     * changes.
     */
    public static void setRemakeOrderEnable(boolean remakeOrder) {
        EventsViewColumnMoveListener.remakeOrder = remakeOrder;
    }

    public EventsViewColumnMoveListener(int colNumIn) {
        colNum = colNumIn;
        colIndex = colNumIn;
    }

    @Override
    public void controlMoved(ControlEvent e) {
        if (!remakeOrder) {
            return;
        }

        TableColumn tc = (TableColumn)e.widget;
        int[] orderCur = tc.getParent().getColumnOrder();

        for (int i=0; i<orderCur.length; i++) {
            if (orderCur[i] == colNum) {
                beforeIndex = colIndex;
                colIndex = i;
                break;
            }
        }

        // A null saved order, one of another length (columns shown or hidden since), or one that
        // differs at beforeIndex, starts a new move. The current order and the range it spans are
        // recorded.
        if (moveColOrder == null || moveColOrder.length != orderCur.length
                || moveColOrder[beforeIndex] != orderCur[beforeIndex]) {
            moveColOrder = orderCur;
            moveRowCol = Math.min(beforeIndex, colIndex);
            moveHighCol = Math.max(beforeIndex, colIndex);
            isReordered = false;

            // Only a column that moved left triggers a rewrite. Dragging column 3 to position 1
            // moves columns 3, 1 and 2, and only column 3 goes left.
            if (beforeIndex > colIndex) {
                reorder();
                isReordered = true;
            }
        } else {
            // A later event of the same drag widens the range, and it rewrites the order if no
            // earlier event did.
            setRowHigh(beforeIndex, colIndex);
            if(!isReordered && beforeIndex > colIndex){
                reorder();
                isReordered = true;
            }
        }
    }

    private void reorder() {
        ViewerData vd = EventsUtil.getEventsView().getViewerData(AnalyzerManager.getSelectedMonitor());
        int[] order = vd.getOrder();
        boolean[] showHideList = vd.getShowHideList();

        // A span of one means two neighbours traded places. Otherwise, a left move from the
        // range's top end brings the top column down to the bottom, and any other case sends the
        // bottom column to the top.
        if (MOVE_COUNT_ONE == (moveHighCol - moveRowCol)) {
            swapOrder(order, showHideList);
        } else if (beforeIndex == moveHighCol){
            shiftOrder(order, showHideList, true);
        } else {
            shiftOrder(order, showHideList, false);
        }

        vd.setOrder(order);
    }

    /**
     * Stretches the range to cover both positions. For example, range 1..2 with a move from 3 to 2
     * becomes 1..3.
     */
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

    private void shiftOrder(int[] order, boolean[] showHideList, boolean isLeft) {
        int showCnt = 0;
        int allOrderRow = 0;
        int allOrderHigh = 0;

        // Maps visible positions to indexes in the full order. With order 0..4 and column 1
        // hidden, visible positions 1 and 3 map to indexes 2 and 4.
        for (int i = 0; i < showHideList.length; i++) {
            if(showHideList[order[i]]) {
                if (showCnt == moveRowCol) {
                    allOrderRow = i;
                } else if(showCnt == moveHighCol) {
                    allOrderHigh = i;
                }
                showCnt++;
            }
        }

        int i = 0;
        // Left rotates the range right by one, so [2,3,4] becomes [4,2,3]; otherwise it rotates
        // left, giving [3,4,2].
        if (isLeft) {
            int tempOrderVal = order[allOrderHigh];
            for (i = allOrderHigh - 1; i >= allOrderRow; i--) {
                order[i+1] = order[i];
            }
            order[allOrderRow] = tempOrderVal;
        } else {
            int tempOrderVal = order[allOrderRow];
            for (i = allOrderRow + 1; i <= allOrderHigh; i++) {
                order[i-1] = order[i];
            }
            order[allOrderHigh] = tempOrderVal;
        }
    }

    private void swapOrder(int[] order, boolean[] showHideList) {
        int showCnt = 0;
        int allOrderRow = 0;
        int allOrderHigh = 0;

        for (int i = 0; i < showHideList.length; i++) {
            if(showHideList[order[i]]) {
                if (showCnt == moveRowCol) {
                    allOrderRow = i;
                } else if(showCnt == moveHighCol) {
                    allOrderHigh = i;
                }
                showCnt++;
            }
        }

        // Hidden columns lying between the two mapped indexes stay where they are.
        int tempOrderVal = order[allOrderRow];
        order[allOrderRow] = order[allOrderHigh];
        order[allOrderHigh] = tempOrderVal;
    }
}
