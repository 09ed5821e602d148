/*
 * Asks the events view, when one is open, to refresh its events for the currently selected
 * monitor.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RefreshEventsDataHandler extends AbstractHandler {

	/*
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		EventsView eventsView = EventsUtil.getEventsView();

		// Without an open events view the command does nothing; the second argument is always
		// false here.
		if (eventsView != null)
			eventsView.refreshEvents(AnalyzerManager.getSelectedMonitor(), false);

		return null;
	}
}
