/*
 * Fills one table row on demand with each column's text and image for the event at the same index
 * in the monitor's event data set. It then shades the row by the parity of its index.
 */
package com.sybebex.performanceanalyzer.listeners;

import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.EventsLabelProvider;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ItemCallbackListener implements Listener {

    private Monitor monitor = null;
    private Table table = null;
    private static boolean toggle = false;

    public ItemCallbackListener(Monitor mon, Table table) {
        this.monitor = mon;
        this.table = table;
    }

    @Override
    public void handleEvent(Event event) {
        TableItem item = (TableItem)event.item;
        // The row index doubles as the index into the data set, so the set's order must match the
        // table's rows.
        int tableIndex = table.indexOf(item);

        EventDataSet eds = monitor.getEventDataSet();

        EventData ed = eds.getDataSet().get(tableIndex);

        int columnCount = table.getColumnCount();
        String[] inputData = new String[columnCount];
        Image[] imageStr = new Image[columnCount];
        // A new label provider is made for each row and bound to this listener's monitor before
        // any column is read.
        EventsLabelProvider elp = new EventsLabelProvider();
        elp.setMonitor(monitor);

        for (int i = 0; i < columnCount; i++) {
            String str = elp.getColumnText(ed, i);
            Image img = elp.getColumnImage(ed, i);
            inputData[i] = str;
            imageStr[i] = img;
        } // end for

        // Both arrays are sized to the table's column count, so every column of the row is set in
        // one call.
        item.setText(inputData);
        item.setImage(imageStr);

        /* toggle line colors for read */
        toggle = (tableIndex % 2 == 1);

        // The toggle is set from the row index, so a row's background follows its position in the
        // table.
        if (toggle) {
            // Odd rows such as row 3 get lineColor; even rows such as 0 and 4 get white.
            item.setBackground(EventsUtil.lineColor);
        } else {
            item.setBackground(EventsUtil.white);
        }
    }
}
