package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.extensionPoints.ICloseTrace;
import com.sybebex.performanceanalyzer.ui.views.CallStackView;
import com.sybebex.performanceanalyzer.utils.CallStackUtil;

import org.eclipse.ui.IWorkbenchPage;

public class CloseTraceClient implements ICloseTrace {

	/**
	 * pre close trace project
	 */
	@Override
	public void preCloseProject() {

		// With no active page, nothing is cleared, including the manager's call stack data.
		IWorkbenchPage page = CallStackUtil.getWorkbenchWindow().getActivePage();
		if (page == null)
			return;

		// clear the call stack manager data
		CallStackManager.clearCallStack();
		
		// clear the call stack view
		CallStackView view = (CallStackView)page.findView(CallStackView.ID);
		// The view may not be open; the manager data has already been cleared by this point.
		if (view == null) return;
		view.clear();		
	}
}
