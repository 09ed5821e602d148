package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.dialog.EditMonitorSetDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the Edit Monitor Set dialog on the open trace.
 */
public class EditMonitorSetHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new EditMonitorSetDialog(HandlerUtil.getActiveShell(event)).open();
		return null;
	}
}
