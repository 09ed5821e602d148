/*
 * Responds to a log clear by emptying the call stack data held in CallStackManager, then clearing
 * the call stack view, so neither keeps the old frames.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.extensionPoints.IClearLog;
import com.sybebex.performanceanalyzer.ui.views.CallStackView;
import com.sybebex.performanceanalyzer.utils.CallStackUtil;

/**
 * ClearLog callback
 */
public class ClearLogClient implements IClearLog {

	@Override
	public void clearLog() {
		CallStackManager.clearCallStack();		
		CallStackView cv = CallStackUtil.getCallStackView();
		cv.clear();
	}
}
