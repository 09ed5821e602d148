/*
 * Once views are initialized, registers the call stack view's listener for every monitor's
 * selection in the events view, so selections there reach the call stack view.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.extensionPoints.IinitView;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.CallStackView;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.utils.CallStackUtil;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import java.util.List;

/**
 * InitView implementation class
 */

public class InitViewClient implements IinitView {

	@Override
	public void postInitView() {
		EventsView ev = EventsUtil.getEventsView();		
		CallStackView cv = CallStackUtil.getCallStackView();
		// If either view is not open, nothing is registered.
		if (ev == null || cv == null)
			return;
		
		List<Monitor> mons = AnalyzerManager.getMonitors();
		// One registration per monitor; an empty monitor list registers nothing.
		for(int i=0;i<mons.size();i++) {
			ev.setSelectionChangedListener(mons.get(i), cv.getCallStackListener());
		}
	}
}
