/*
 * Flips the timeline chart between two modes and passes the new flag to the timeline view. It then
 * marks the timeline data as needing an update.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;

public class TimelineChangeModeHandler extends AbstractHandler {
	
	/**
	 * The flag is static, so every instance of this handler shares one mode, which starts as
	 * false.
	 */
	private static boolean toggleStateSingle = false;
	
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Command command = event.getCommand();

		// The mode flips only when the command is enabled. For example, false becomes true, and
		// true is passed to setTimelineChartMode.
		if (command != null && command.isEnabled()) {

			if (toggleStateSingle) {
				toggleStateSingle = false;
			} else {
				toggleStateSingle = true;
			}

			TimelineView timelineView = (TimelineView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(TimelineView.ID);
			timelineView.setTimelineChartMode(toggleStateSingle);
		}
		
		// The data is marked dirty on every call, even when the command is disabled and the mode
		// is unchanged.
		TimelineUtils.setUpdateDataState("com.sybebex.performanceanalyzer.timeline.updatedata", "update data dirty");
		
		return null;
	}
}
