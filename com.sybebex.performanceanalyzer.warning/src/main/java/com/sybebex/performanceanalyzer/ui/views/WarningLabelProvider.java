/*
 * Produces cell text for the warning tree from two kinds of rows. The visible column index is
 * mapped through the warning view's show-index list to a model column. WarningData rows read that
 * column directly; EventDataWrapper rows read it through the selected monitor's weRedir list and
 * need a "summary" view info. Model column 3 is shown as hex, and other values that parse as
 * numbers are printed rounded to whole numbers.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataWrapper;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.model.WarningData;
import com.sybebex.performanceanalyzer.utils.Formatter;

import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Process the table label.
 */
public class WarningLabelProvider extends LabelProvider implements ITableLabelProvider {

	@Override
	public Image getColumnImage(Object element, int columnIndex) { return null; }
	
	@Override
	public String getColumnText(Object element, int index) {
		List<Integer> showIndex = EventDataManager.getWarningViewShowIndex();
		// With an empty show-index list no column gets any text.
		if(showIndex.size() == 0){
			return null;
		}
		int columnIndex = showIndex.get(index);
		
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		
		if(element instanceof WarningData) {
			WarningData sd = (WarningData)element;
			String dataStr = sd.getData(columnIndex);
			// For example "12.6" is shown as "13" and non-numeric text is returned unchanged;
			// model column 1 shows no text.
			if(3 == columnIndex) {
				return Formatter.toHexString(dataStr);
			} else if (1 == columnIndex) {
				return null;
			} else {
				double ret = 0d;
				if (dataStr.isEmpty())
					dataStr = "";
				
				try {
					ret = Double.parseDouble(dataStr);
				} catch (NumberFormatException ex){
					return dataStr;
				}
				return String.format("%.0f", ret);
			}
			
		} else if(element instanceof EventDataWrapper){
			ViewInfo objectViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
			if(objectViewInfo == null) 
				return null;
			
			EventData ed = ((EventDataWrapper)element).getData();
			List<Integer> weRedir = mon.getWeRedir();
			String edStr = ed.getData(weRedir.get(columnIndex));
			if(3 == columnIndex) {
				return Formatter.toHexString(edStr);
			} else {
				double ret = 0d;
				try {
					// An empty string stays at 0 and is shown as "0", whereas in the WarningData
					// branch it fails to parse and is shown empty.
					if (!edStr.isEmpty())
						ret = Double.parseDouble(edStr);
				}catch (NumberFormatException ex){
					return edStr;
				}
				
				return String.format("%.0f", ret);
			}
		}
		
		return null;
	}
}
