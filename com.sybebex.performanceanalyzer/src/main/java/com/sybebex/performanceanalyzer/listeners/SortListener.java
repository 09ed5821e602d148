/*
 * Builds the sorted input through EventDataManager using the column's mapped data index rather
 * than its display position. It then refills the view and marks the events state.
 */
package com.sybebex.performanceanalyzer.listeners;

import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts the events table by the clicked column, toggling the sort
 * direction when the same column is clicked again.
 */
public class SortListener implements Listener {

    private Table table = null;

    public SortListener(Table table) {
        super();
        this.table = table;
    }

    @Override
    public void handleEvent(Event e) {
        EventsView ev = EventsUtil.getEventsView();
        TableColumn sortColumn = table.getSortColumn();
        TableColumn currentColumn = (TableColumn)e.widget;
        int dir = table.getSortDirection();

        // A click on a new column makes it the sort column and always starts with UP.
        if(sortColumn == currentColumn) {
            dir = (dir == SWT.UP)?SWT.DOWN:SWT.UP;
        } else {
            table.setSortColumn(currentColumn);
            dir = SWT.UP;
        }

        // The header text yields the view's column index, which getOriginalIndex maps before it is
        // passed to getSortedData.
        int index = EventsUtil.getEventsView().getColumnIndex(currentColumn.getText());
        index = ev.getOriginalIndex(index);
        ArrayList<EventData> input = EventDataManager.getSortedData(index, dir);

        table.setSortDirection(dir);
        // Rows are cleared before the new input is set, so no row keeps text from the old order.
        table.clearAll();
        ev.setInput(input);

        EventsUtil.setState("com.sybebex.performanceanalyzer.events.state", "events clean");
    }
}
