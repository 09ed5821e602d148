/*
 * When a monitor's events are loaded, shows the call stack of its first event in the call stack
 * view. The view is emptied when there is no first event or no stored stack.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.callstackmodel.CallStackData2;
import com.sybebex.performanceanalyzer.extensionPoints.ILoadEvents;
import com.sybebex.performanceanalyzer.model.EventData;
import com.sybebex.performanceanalyzer.model.EventDataSet;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.CallStackView;
import com.sybebex.performanceanalyzer.utils.CallStackUtil;

import java.util.List;

public class LoadEventsClient implements ILoadEvents {

	@Override
	public void onLoadEvents(Monitor monitor) {
		// A missing monitor, data set or view returns without changing the view.
		if (monitor == null)
			return;
		EventDataSet eds = monitor.getEventDataSet();
		if (eds == null)
			return;
		
		CallStackView view = CallStackUtil.getCallStackView();
		if (view == null)
			return;

		List<EventData> datas = eds.getDataSet();
		// A null or empty list, or a null first row, sets the view input to null instead of
		// leaving the previous stack shown.
		if ((datas == null) || (datas.isEmpty()) || (datas.get(0) == null)) {
			view.setInput(null);
			return;
		}

		// Column 0 of the first row is the event number used as the lookup key.
		CallStackData2 csd = CallStackManager.getCallStack(datas.get(0).getData(0));
		view.setInput(csd == null ? null : csd.getAddrs());
	}
}
