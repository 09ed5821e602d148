package com.sybebex.performanceanalyzer.warning;

import com.sybebex.performanceanalyzer.extensionPoints.IPartHidden;
import com.sybebex.performanceanalyzer.handlers.AutoRefreshWarning;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * clients implement IPartHidden interface
 *
 */

public class PartHiddenClient implements IPartHidden {

	/**
	 * hide the partition 
	 */
	public void postPartHidden(IWorkbenchPartReference partRef) {

		/* hide the current partition of active warning viewer  */
		if (partRef.getId().equals(WarningView.ID)) {

			/* if an auto-refresh timer is running, cancel it */
			if (AutoRefreshWarning.getTimer() != null) {
				// The timer is cancelled before the window checks, so it stops even when there is
				// no active window or page.
				AutoRefreshWarning.setTimerCancel();
			}
			IWorkbenchWindow ww = PlatformUI.getWorkbench()
			        .getActiveWorkbenchWindow();
			// The active window is queried directly here rather than through the cached window in
			// WarningUtil.
			if (ww == null || ww.getActivePage() == null) {
				return;
			}

			WarningView view = WarningUtil.getWarningView();
			if (view == null){
				return;
			}
			view.setPartVisibility(false);
		}
	}
}
