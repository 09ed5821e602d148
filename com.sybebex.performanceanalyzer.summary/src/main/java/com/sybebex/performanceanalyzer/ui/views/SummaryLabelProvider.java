/*
 * Produces the cell text of the summary tree. It maps the viewer's column index to a model column
 * through EventDataManager's shared show-index list, which SummaryView.setColumns fills. It then
 * formats the raw string using the column's data type and measure annotations from the selected
 * monitor's summary ViewInfo. ObjectData rows and EventDataWrapper rows follow parallel paths:
 * hex, date, millisecond scaling, percent and plain whole numbers. Event rows first pass any
 * operation count filter.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.EventsConstants;
import com.sybebex.performanceanalyzer.EventOperator;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.DataInfo;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ObjectData;
import com.sybebex.performanceanalyzer.model.Operation;
import com.sybebex.performanceanalyzer.model.Operations;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.utils.Formatter;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * This class provides the labels for SummaryView
 * 
 */
public class SummaryLabelProvider extends LabelProvider implements ITableLabelProvider
{
	/**
	 * Used here only to read the per-column annotations (data type, measure, operations) out of
	 * ColumnInfo.
	 */
	private EventOperator innerOperator = new EventOperator();
	
	@Override
	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}
	
	/**
	 * Get Column Text
	 */
	@Override
	public String getColumnText(Object element, int index)
	{
		List<Integer> showIndex = EventDataManager.getSummaryViewShowIndex();
		// Until setColumns has filled the show-index list there are no visible columns, so no text
		// is produced.
		if (showIndex.size() == 0)
			return null;
		// The viewer index counts visible columns only. For example, if model columns 0 and 2 are
		// shown, viewer index 1 becomes model column 2.
		int columnIndex = showIndex.get(index);
		
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
		
		ColumnInfo ci = objectViewInfo.getColumnInfo();
		List<Integer> redir = ci.getColumnRedir();
		
		DataInfo dataType = innerOperator.getDataType(ci, columnIndex);
		DataInfo measure = innerOperator.getMeasure(ci, columnIndex);
		
		// Object Tree ColumnIndex is evidence column
		if (element instanceof ObjectData)
		{
			ObjectData sd = (ObjectData) element;
			String dataStr = sd.getData(redir.get(columnIndex));
			
			// 1. Check Annonat type
			if (dataType == null)
				return dataStr;
			
			// 2. Check Annonat Hex type
			if (dataType.getType().equals("hex"))
			{
				// A "Static" value is shown as lowercase "static" instead of being passed to the
				// hex formatter.
				if (dataStr.equals("Static")) // When the type of object is Static, "static" is shown.
					return "static";
				else return Formatter.toHexString(dataStr);
			} else if (dataType.getType().equals("date")) // 3. Check Annonat Date type
			{
				if (!dataStr.isEmpty())
				{
					String ret = Formatter.toDateTime("yyyy-MM-dd kk:mm:ss.S", "yyyy/MM/dd/HH:mm:ss.S", dataStr);
					// If the date conversion gives null, the raw string is shown instead.
					if (ret == null)
					{
						System.out.println("DEFAULT_DATETIME_FORMAT is incorrect!!");
						ret = dataStr;
					}
					return ret;
				}
			}
			
			// An empty string counts as zero, so numeric cells show "0" rather than a blank. Empty
			// date cells also fall through to here and end as "0".
			double ret = 0;
			if (dataStr.isEmpty())
				dataStr = "0";
			if (measure != null) // 4. Check Annonat Measure type
			{
				if (measure.getType().equals("ms"))
				{
					try
					{
						// If parsing fails, ret stays 0 and the cell shows "0".
						ret = Double.parseDouble(dataStr) / EventsConstants.NANO_TO_MILLI;
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					return String.format("%.0f", ret);
					
				} else if (measure.getType().equals("%"))
				{
					try
					{
						// A fraction is scaled to a percentage with three decimals; for example,
						// "0.25" shows as "25.000".
						ret = Double.parseDouble(dataStr) * 100;
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					return String.format("%.3f", ret);
				}
			}
			
			try
			{
				// Text that is not numeric is shown unchanged. Numbers are rounded to no decimals,
				// so "12.6" shows as "13".
				ret = Double.parseDouble(dataStr);
			}
			catch (NumberFormatException e)
			{
				return dataStr;
			}
			return String.format("%.0f", ret);
			
		} else if (element instanceof EventDataWrapper)
		{
			EventData ed = ((EventDataWrapper) element).getData();
			// Event rows find their data slot through the child redirection list, not through
			// redir.
			List<Integer> seRedir = objectViewInfo.getColumnInfo().getChildRedir();
			// Operations are looked up by the redirected index, while dataType and measure use
			// columnIndex directly.
			Operations ops = innerOperator.getOperations(ci, redir.get(columnIndex));
			String edStr = ed.getData(seRedir.get(columnIndex));
			
			// 1. Check Annonat Operator type
			if (ops != null)
			{
				Operation op = null;
				// The first operation that has count info decides the result. The value is shown
				// only if it equals one of that operation's plus strings; otherwise the cell is
				// blank and later operations are not checked.
				for (int i = 0; i < ops.getOperations().size(); i++)
				{
					op = ops.getOperations().get(i);
					if (op != null && op.getCountInfo() != null)
					{
						if (edStr != null && !op.getCountInfo().getPlusStr().isEmpty())
						{
							for (int ii = 0; ii < op.getCountInfo().getPlusStr().size(); ii++)
							{
								if (edStr.equals(op.getCountInfo().getPlusStr().get(ii)))
								{
									return edStr;
								}
							}
						} else
							return null;
						return null;
					}
				}
			}
			
			// 2. Check Annonat type
			if (dataType == null)
				return edStr;
			
			// 3. Check Annonat Hex type
			if (dataType.getType().equals("hex"))
			{
				if (edStr.equals("Static")) // When the type of object is Static, it is shown "static".
					return "static";
				else return Formatter.toHexString(edStr);
			} else if (dataType.getType().equals("date")) // 4. Check Annonat Date type
			{
				if (!edStr.isEmpty())
				{
					String ret = Formatter.toDateTime("yyyy-MM-dd kk:mm:ss.S", "yyyy/MM/dd/HH:mm:ss.S", edStr);
					if (ret == null)
					{
						System.out.println("DEFAULT_DATETIME_FORMAT is incorrect!!");
						ret = edStr;
					}
					return ret;
				}
			}
			
			double ret = 0;
			
			if (edStr.isEmpty())
				edStr = "0";
			if (measure != null) // 5. Check Annonat Measure type
			{
				if (measure.getType().equals("ms"))
				{
					try
					{
						ret = Double.parseDouble(edStr) / EventsConstants.NANO_TO_MILLI;
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					return String.format("%.0f", ret);
					
				} else if (measure.getType().equals("%"))
				{
					try
					{
						ret = Double.parseDouble(edStr) * 100;
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					return String.format("%.3f", ret);
					
				} else if (measure.getType().equals("byte"))
				{
					try
					{
						ret = Double.parseDouble(edStr);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
					return String.format("%.0f", ret);
				}
			}
			try
			{
				ret = Double.parseDouble(edStr);
			}
			catch (NumberFormatException e)
			{
				return edStr;
			}
			return String.format("%.0f", ret);
		}
		return null;
	}
}
