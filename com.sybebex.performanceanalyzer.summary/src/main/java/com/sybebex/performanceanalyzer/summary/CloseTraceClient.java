/*
 * Before a project closes, clears the Summary View's data and then its columns, doing nothing when
 * the view is absent.
 */
package com.sybebex.performanceanalyzer.summary;

import com.sybebex.performanceanalyzer.extensionPoints.ICloseTrace;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

/**
 * This class is used to set null after the listener.
 */
public class CloseTraceClient implements ICloseTrace
{
	public CloseTraceClient()
	{
		super();
	}

	@Override
	public void preCloseProject() 
	{
		SummaryView view = SummaryUtil.getSummaryView();
		if (view == null){
			return;
		}
		view.clear();
		view.clearColumn();
	}
}
