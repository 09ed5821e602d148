package com.sybebex.performanceanalyzer.warning;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.extensionPoints.IOpenTrace;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import java.util.List;

/**
 * clients implement IOpenTrace
 *
 */
public class OpenTraceClient implements IOpenTrace {

    /**
     * open trace
     */
	public void postOpenTrace() {
		/* get the active warning viewer */
		WarningView view = WarningUtil.getWarningView();
		if (view == null){
			return;
		}
		
		/* get the monitors from monitor manager*/
		List<Monitor> monitors = AnalyzerManager.getMonitors();
		if (monitors == null || monitors.size() == 0){
			return;
		}
		
		/* get the selected monitor */
		Monitor mon = AnalyzerManager.getSelectedMonitor();
		if (mon == null) {
			// With no selection, the first monitor is used; the check above guarantees the list is
			// not empty.
			mon = monitors.get(0);
		}
		/* set the columns for the monitor */
		view.setColumns(mon);
	}

}
