/*
 * Ends recording by setting the communicator's record state to 1 when its application list has
 * entries, and to 0 when that list is null or empty.
 */
package com.sybebex.performanceanalyzer.delegator;

import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.model.AppLists;

import java.util.ArrayList;

public class StopRecordDelegator {
	private static StopRecordDelegator	startRecordDelegator	= new StopRecordDelegator();

	public static StopRecordDelegator getInstance() {
		return startRecordDelegator;
	}

	public void stopRecord() {

		ArrayList<AppLists> appList = CommunicatorManager.getInstance().getAppList();

		if (appList != null && appList.size() > 0) {
			CommunicatorManager.getInstance().setRecordState(1);
		} else {
			CommunicatorManager.getInstance().setRecordState(0);
		}
	}
}
