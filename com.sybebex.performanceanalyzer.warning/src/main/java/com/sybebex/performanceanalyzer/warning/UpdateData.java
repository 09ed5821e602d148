package com.sybebex.performanceanalyzer.warning;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.extensionPoints.IUpdateEvents;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

/**
 * clients implement IUpdateEvents
 *
 */
public class UpdateData implements IUpdateEvents {

    /**
     * update warning data
     */
	public void postUpdateEvents(Monitor mon, EventDataSet eds) {
		if (mon == null) {
			/* if the monitor is null, do nothing */
			return;
		}
		// Monitors are compared by identity, so only updates for the selected monitor instance go
		// on.
		Monitor selectedMon = AnalyzerManager.getSelectedMonitor();

		/* the monitor is selected monitor, then update */
		if (selectedMon == null || mon != selectedMon) {
			/* the update monitor is not selected monitor */
			return;
		}
		WarningView view = WarningUtil.getWarningView();
		if (view == null || view.getViewer() == null
		        || view.getViewer().getTree() == null) {
			/* the warning viewer or tree is null, do nothing */
			return;
		}

		/* mark the warning state dirty */
		WarningUtil.setState("com.sybebex.performanceanalyzer.warning.state",
		        "warning dirty");
	}
}
