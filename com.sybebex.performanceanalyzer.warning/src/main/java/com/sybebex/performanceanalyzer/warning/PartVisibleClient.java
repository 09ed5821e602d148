package com.sybebex.performanceanalyzer.warning;

import com.sybebex.performanceanalyzer.extensionPoints.IPartVisible;
import com.sybebex.performanceanalyzer.handlers.AutoRefreshWarning;
import com.sybebex.performanceanalyzer.ui.views.WarningView;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import org.eclipse.ui.IWorkbenchPartReference;

/**
 * clients implement IPartVisible interface
 *
 */
public class PartVisibleClient implements IPartVisible {

    /**
     * set current partition of warning viewer 
     */
	public void postPartVisible(IWorkbenchPartReference partRef) {

		/* if partition id equals warning view id, set current partition of warning viewer */
		if (partRef.getId().equals(WarningView.ID)) {
			
			/* get the selected warning viewer */
			WarningView view = WarningUtil.getWarningView();
			if (view == null){
				return;
			}
			if (view.getViewer() == null
			        || view.getViewer().getTree() == null) {
				return;
				/* do nothing when warning viewer or tree is null */
			}
			
			/* refresh when the tree is empty */
			if (view.getViewer().getTree().getItemCount() == 0) {
				/* refresh warning viewer */
				view.refreshWarning();
			}
			// The state is read by the auto-refresh provider id and compared to "auto refresh
			// down", which marks auto refresh as on.
			String state = WarningUtil
			        .getAutoRefreshState("com.sybebex.performanceanalyzer.warning.autostate");

			/* restart the auto-refresh timer when auto refresh is on */
			if ("auto refresh down".equals(state)) {
				// The restarted timer uses period and interval; firstPeriod is not used here.
				AutoRefreshWarning.newTimer(WarningUtil.getPeriod(),
				        WarningUtil.getInterval());
			}
			// Visibility is set only after the null checks pass, so an incomplete viewer leaves
			// the flag unchanged.
			view.setPartVisibility(true);
		}
	}
}
