/*
 * After a trace is opened, sets the Summary View's columns from the summary view info of the
 * selected monitor. It returns early when there are no monitors, the view is absent, or the
 * monitor has no summary view info; it sets columns only and loads no data.
 */
package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.extensionPoints.IOpenTrace;
import com.sybebex.performanceanalyzer.model.ColumnInfo;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import java.util.List;

/**
 * This class is used to redraw the Summary View after the listener.
 */
public class OpenTraceClient implements IOpenTrace
{
	/**
	 * Constructor
	 */
	public OpenTraceClient()
	{
		super();
	}

	@Override
	public void postOpenTrace() 
	{
		List<Monitor> monitors = AnalyzerManager.getMonitors();
		if ((monitors == null)
			||
			monitors.isEmpty()){
			return;
		}

		SummaryView view = SummaryUtil.getSummaryView();
		if (view == null){
			return;
		}

		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if (mon == null){
			// With no selection, the first monitor in the list supplies the columns.
			mon = monitors.get(0);
		}

		ViewInfo summaryViewInfo = AnalyzerManager.getViewInfo(mon, "summary");
		if (summaryViewInfo == null){
			return;
		}
		ColumnInfo ci = summaryViewInfo.getColumnInfo();
		view.setColumns(ci);
	}
}
