package com.sybebex.performanceanalyzer.thumbnail;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.extensionPoints.IinitView;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.ThumbnailView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.ThumbnailUtil;

import java.util.List;

/**
 * InitView client for ThumbnailView
 * 
 */
public class InitViewClient implements IinitView {

	/** implements post InitView function */
	@Override	public void postInitView() {
		EventsView ev = EventsUtil.getEventsView();
		ThumbnailView tv = ThumbnailUtil.getThumbnailView();
		if (ev == null || tv == null)
			return;

		// Every monitor's events viewer gets the same thumbnail listener, so a selection in any of
		// them updates the thumbnail; without both views there is nothing to hook.
		List<Monitor> mons = AnalyzerManager.getMonitors();
		for ( int i = 0; i < mons.size(); i++ ) {
			ev.setSelectionChangedListener( mons.get( i ), tv.getThumbListener() );
		}
	}
}
