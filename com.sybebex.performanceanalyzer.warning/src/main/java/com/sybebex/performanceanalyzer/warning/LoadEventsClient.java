package com.sybebex.performanceanalyzer.warning;

import com.sybebex.performanceanalyzer.WarningManager;
import com.sybebex.performanceanalyzer.extensionPoints.ILoadEvents;
import com.sybebex.performanceanalyzer.model.Monitor;

/**
 * clients implement ILoadEvents
 *
 */
public class LoadEventsClient implements ILoadEvents {

    /**
     * load monitor
     */
	public void onLoadEvents(Monitor monitor) {
		// A null monitor skips both the clearing and the warning check.
		if(monitor == null){
			/* return when monitor is null */
			return;
		}
		
		/* get the warning dataSet of selected monitor */
		if (WarningManager.getWarningDataSetByMon(monitor) != null) {
			/* clear the data that is not clear yet */
			if (WarningManager.getWarningDataSetByMon(monitor).getDataSet().size() > 0) {
				// Data left from an earlier load is dropped before warningCheck, so old rows do
				// not sit beside the new results.
				WarningManager.getWarningDataSetByMon(monitor).getDataSet().clear();				
			}
		}
		
		/* check the warning event of current monitor */ 
		WarningManager.warningCheck(monitor);
	}

}
