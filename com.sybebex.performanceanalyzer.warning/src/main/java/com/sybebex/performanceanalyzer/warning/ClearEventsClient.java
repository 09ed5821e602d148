package com.sybebex.performanceanalyzer.warning;

import com.sybebex.performanceanalyzer.WarningManager;
import com.sybebex.performanceanalyzer.extensionPoints.IClearEvents;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

/**
 * clients implement ClearEventsClient
 *
 */
public class ClearEventsClient implements IClearEvents {

    /**
     * clear all data of warning analyzer 
     */
	public void postClearEvents() {
		
		/* clear all warning data that is not clear yet when clear event executed */
		WarningManager.getWarningDataSets().clear();
		
		// Warning data is cleared above even when the view is not open; the view is cleared only
		// when it exists.
		WarningView view = WarningUtil.getWarningView();
		if (view != null) {
			view.clear();
		}
	}

}
