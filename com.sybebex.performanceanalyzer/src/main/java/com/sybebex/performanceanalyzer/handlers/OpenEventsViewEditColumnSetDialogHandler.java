/*
 * Opens the column set dialog for the events view of the selected monitor and applies its result.
 * The viewer data keeps the time column at index 0. Its show/hide flags and order are shifted down
 * by one before the dialog, which never sees time, and shifted back up afterwards with time forced
 * to be visible and first. On OK the viewer data is updated, the events are refreshed and the
 * table's column order is reapplied with the move listener disabled.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ColumnSetManager;
import com.sybebex.performanceanalyzer.dialog.EditColumnSetDialog;
import com.sybebex.performanceanalyzer.listeners.EventsViewColumnMoveListener;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewerData;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class OpenEventsViewEditColumnSetDialogHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        EventsView eventsView = EventsUtil.getEventsView();
        if (eventsView == null)
            return null;

        Monitor mon = AnalyzerManager.getSelectedMonitor();
        if (mon == null)
            return null;

        ColumnInfo ci = AnalyzerManager.getViewInfo(mon, "events").getColumnInfo();
        if (ci == null)
            return null;

        ViewerData vd = eventsView.getViewerData(mon);

        // -------------------------------------------------------------
        // Index is shifted by -1 to leave out the first (time) column.
        // -------------------------------------------------------------
        boolean[] showHideList = new boolean[ci.getColumnName().size() - 1];
        int[] order = new int[ci.getColumnName().size() - 1];

        // columnCnt is the dialog's column count, one less than the viewer's because the time
        // column is left out.
        int columnCnt = ci.getColumnName().size() - 1;
        for (int i = 0; i < columnCnt; i++)
        {
            // Example: with columns time,A,B,C and a stored order of {0,3,1,2}, the dialog
            // receives {2,0,1}.
            order[i] = vd.getOrder()[i + 1] - 1;
        }

        // Copies the flags from index 1 onward, dropping the time column's flag.
        System.arraycopy(vd.getShowHideList(), 1, showHideList, 0,
                ci.getColumnName().size() - 1);
        // ----------------------------------------------------------------
        // End of Index shifting
        // ----------------------------------------------------------------

        EditColumnSetDialog dialog = new EditColumnSetDialog(
                eventsView.getSelectedViewer().getControl().getShell(), showHideList, order,
                "events",
                eventsView.getCategory(mon), ci.getColumnName().subList(1,
                        ci.getColumnName().size()));

        // 0 is the OK code. The showHideList and order arrays handed to the dialog are read back
        // below as its result.
        if (dialog.open() == 0)
        {
            boolean[] showHideListAfter = new boolean[ci.getColumnName().size()];
            int[] orderAfter = new int[ci.getColumnName().size()];

            showHideListAfter[0] = true; // time is always shown.
            orderAfter[0] = 0; // time is always first column

            for (int i = 0; i < columnCnt; i++)
            {
                // Reverses the shift, so a dialog order of {2,0,1} becomes {0,3,1,2} again.
                orderAfter[i + 1] = order[i] + 1;
            }

            System.arraycopy(showHideList, 0, showHideListAfter, 1, showHideList.length);

            vd.setShowHideList(showHideListAfter);
            vd.setOrder(orderAfter);
            eventsView.refreshEvents(mon, true);

            // Set Column Order according to viewer data
            // while the column move listener is disabled.
            EventsViewColumnMoveListener.setRemakeOrderEnable(false);
            // ColumnSetManager turns the order and flags into the table's column order. The move
            // listener is off during this call so the reorder made by code is not handled as a
            // user move.
            eventsView.getSelectedViewer().getTable().setColumnOrder(
                    ColumnSetManager.getShowOrder(orderAfter, showHideListAfter));
            EventsViewColumnMoveListener.setRemakeOrderEnable(true);

            eventsView.getSelectedViewer().getTable().setVisible(true);
        }

        return null;
    }
}
