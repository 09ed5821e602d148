package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.extensionPoints.IClearEvents;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

/**
 * This class is used to redraw the Summary View after the listener.
 */
public class ClearEventsClient implements IClearEvents
{
	public ClearEventsClient()
	{
		super();
	}

	@Override
	public void postClearEvents()
	{
		// Only the contents are cleared; columns stay, unlike on closing a trace.
		SummaryView view = SummaryUtil.getSummaryView();
		if (view == null){
			return;
		}
		view.clear();
	}
}
