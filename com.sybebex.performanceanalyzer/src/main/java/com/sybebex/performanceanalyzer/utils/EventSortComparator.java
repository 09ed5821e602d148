/*
 * Sorts event rows in the events table by one column. The constructor looks up the selected
 * monitor's "events" view, takes the column's data type, and maps the shown column index to a data
 * index; compare reads that field from each EventData and compares it as a number for hex, byte,
 * ms and num types, otherwise as a string.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;

import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;

public class EventSortComparator implements Comparator<EventData> {
	private int column;
	private int direction;
	private String type;
	private EventOperator operator;

	public EventSortComparator(int col, int dir) {

		operator = new EventOperator();

		Monitor mon = AnalyzerManager.getSelectedMonitor();
		ViewInfo eventsViewInfo = AnalyzerManager.getViewInfo(mon,
				"events");

		// Without an events view, column and direction stay 0 and type stays null, so rows compare
		// as strings on data column 0, ascending.
		if (eventsViewInfo == null) {
			return;
		}

		ColumnInfo eci = eventsViewInfo.getColumnInfo();
		DataInfo dataType = operator.getDataType(eci, col);

		if (dataType == null) {
			this.type = null;
		} else
			this.type = dataType.getType();

		List<Integer> redir = eventsViewInfo.getColumnInfo().getColumnRedir();

		// Maps the shown column through the redirect list, e.g. redir [2, 0, 1] with col 0 reads
		// data column 2.
		column = redir.get(col).intValue();
		direction = dir;
	}

	@Override
	public int compare(EventData one, EventData two) {
		int ret = 0;

		String oneStr = one.getData(column);
		String twoStr = two.getData(column);

		if (type != null
				&& (type.equals("hex") || type.equals("byte")
						|| type.equals("ms") || type
							.equals("num"))) {
			double oneDouble = 0.0;
			double twoDouble = 0.0;

			try {
				// An empty string counts as 0.0, so "" against "5" gives -1.
				if (!oneStr.isEmpty())
					oneDouble = Double.parseDouble(oneStr);
				if (!twoStr.isEmpty())
					twoDouble = Double.parseDouble(twoStr);

				ret = Double.compare(oneDouble, twoDouble);
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				// Values that parse sort before values that do not, and values that do not
				// parse compare as strings.
				boolean oneOk = parses(oneStr);
				// For example, "abc" against "3" gives 1, so "3" sorts first.
				if (oneOk != parses(twoStr))
					ret = oneOk ? -1 : 1;
				else
					ret = oneStr.compareTo(twoStr);
			}
		} else {
			ret = oneStr.compareTo(twoStr);
		}

		// SWT.DOWN flips the sign to sort descending.
		if (direction == SWT.DOWN) {
			ret = -ret;
		}

		return ret;
	}

	private static boolean parses(String s) {
		// Empty counts as numeric, to match the 0.0 default used in compare.
		if (s.isEmpty())
			return true;
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
