/*
 * Supplies table labels for object rows, which are ObjectData entries or EventDataWrapper events,
 * using the events view configuration of the currently selected monitor. Each visible column is
 * mapped through the show-index list. The cell value is then picked by row kind and formatted by
 * the column's data type and measure, as in the events view, except that numbers that cannot be
 * parsed are shown as text. No images are supplied.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.utils.Formatter;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ObjectLabelProvider extends LabelProvider implements ITableLabelProvider {

	private EventOperator innerOperator = new EventOperator();

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int index) {
		// Reads the monitor from AnalyzerManager on every call, so labels follow the current
		// selection rather than a fixed monitor.
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		List<Integer> showIndex = EventDataManager.getEventsViewShowIndex(mon);
		if (showIndex.isEmpty()) {
			return null;
		}
		int columnIndex = showIndex.get(index);
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon, "events"); //$NON-NLS-1$
		ColumnInfo eci = eventsViewInfo.getColumnInfo();
		DataInfo dataType = innerOperator.getDataType(eci, columnIndex);
		DataInfo measure = innerOperator.getMeasure(eci, columnIndex);
		List<Integer> redir = eventsViewInfo.getColumnInfo().getColumnRedir();
		String dataStr = null;

		if (element instanceof ObjectData) {
			ObjectData sd = (ObjectData) element;
			// ObjectData rows fill only configured column 0, and every other column stays blank.
			// The field depends on the monitor type: field 1 for "memory", field 0 for "image",
			// field 3 otherwise. It is converted to hex here, and the data-type formatting below
			// still runs on the result.
			if (columnIndex == 0) {
				if (mon.getType().equals("memory")) { //$NON-NLS-1$
					dataStr = sd.getData(1);
				} else if (mon.getType().equals("image")) { //$NON-NLS-1$
					dataStr = sd.getData(0);
				} else {
					dataStr = sd.getData(3);
				}
				dataStr = Formatter.toHexString(dataStr);
			} else {
				return null;
			}
		} else if (element instanceof EventDataWrapper) {
			EventData ed = ((EventDataWrapper) element).getData();
			// For event rows, column 0 reads data field 1 directly without the redirect list;
			// other columns go through the list.
			if (columnIndex == 0) {
				dataStr = ed.getData(1);
			} else {
				dataStr = ed.getData(redir.get(columnIndex));
			}
		}

		if (dataType == null) {
			return dataStr;
		} else if (dataType.getType().equals("hex")) { //$NON-NLS-1$
			if (dataStr.equals("Static")) { //$NON-NLS-1$
				return "static"; //$NON-NLS-1$
			} else {
				return Formatter.toHexString(dataStr);
			}
		} else if (dataType.getType().equals("date") && !dataStr.isEmpty()) { //$NON-NLS-1$
			String ret = Formatter.toDateTime("yyyy-MM-dd kk:mm:ss.S", "yyyy/MM/dd/HH:mm:ss.S", dataStr); //$NON-NLS-1$ //$NON-NLS-2$
			if (ret == null) {
				System.out.println("DEFAULT_DATETIME_FORMAT is incorrect!!"); //$NON-NLS-1$
				ret = dataStr;
			}
			return ret;
		} else if (dataType.getType().equals("img")) { //$NON-NLS-1$
			return null;
		} else {
			double ret = 0.0;
			// Empty values, including empty dates that fall through from the date branch, are
			// treated as "0".
			if (dataStr.isEmpty()) {
				dataStr = "0"; //$NON-NLS-1$
			}
			if (measure == null) {

			} else if (measure.getType().equals("ms")) { //$NON-NLS-1$
				try {
					ret = Double.parseDouble(dataStr) / 1000000.0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return String.format("%.0f", ret); //$NON-NLS-1$
			} else if (measure.getType().equals("%")) { //$NON-NLS-1$
				try {
					ret = Double.parseDouble(dataStr) * 100.0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return String.format("%.3f", ret); //$NON-NLS-1$
			} else if (measure.getType().equals("byte")) { //$NON-NLS-1$

				try {
					ret = Double.parseDouble(dataStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				return String.format("%.0f", ret); //$NON-NLS-1$
			}
			// Unlike the unit branches, a value with no known measure that cannot be parsed is
			// returned unchanged: "N/A" stays "N/A", while "1234.6" shows "1235".
			try {
				ret = Double.parseDouble(dataStr);
			} catch (NumberFormatException ne) {
				return dataStr;
			}
			return String.format("%.0f", ret); //$NON-NLS-1$
		}
	}
}
