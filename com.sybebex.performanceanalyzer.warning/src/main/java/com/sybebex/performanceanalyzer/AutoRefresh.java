/*
 * Timer task that refreshes the warning view on the UI thread, and only when the view, its tree
 * viewer and a selected monitor all exist and the warning state is dirty.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import java.util.TimerTask;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

public class AutoRefresh extends TimerTask {

	@Override
	public void run() {
		// syncExec blocks the timer thread until this check and any refresh finish.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				WarningView view = WarningUtil.getWarningView();
				if (view == null)
					return;
				TreeViewer treeViewer = view.getViewer();
				if (treeViewer == null)
					return;
				Monitor mon = AnalyzerManager.getSelectedMonitor();
				if (null == mon) {
					return;
				}
				if (WarningUtil.getState(
						WarningStateSourceProvider.WARNING_STATE)
						.equals("warning dirty")) {
					view.refreshWarning();
				}
			}
		});

	}

}
