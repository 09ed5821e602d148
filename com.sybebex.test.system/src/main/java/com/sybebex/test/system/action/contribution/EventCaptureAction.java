/*
 * Starts event capture from the workbench: run stores the capture status in
 * SystemTestActionContributor, then asks the EventMessageService singleton to send a capture
 * message. The action begins disabled and is registered with the contributor in init(IAction).
 */
package com.sybebex.test.system.action.contribution;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.message.EventMessageService;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * <pre>
 * com.sybebex.test.system.action.contribution 
 * EventCaptureAction.java
 * </pre>
 */
public class EventCaptureAction extends ActionDelegate implements IWorkbenchWindowActionDelegate {

	
	@Override
	public void run(IAction action) {
		// Status is set to 776 before the capture request goes out.
		SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_CAPTURE);
		EventMessageService.instance().sendCaptureMessage();
	}

	/**
	 * Selection changes are ignored, and this class never enables the action itself.
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}
	@Override
	public void init(IAction action) {
		// Starts disabled and is handed to SystemTestActionContributor.
		action.setEnabled(false);
		// Registering the action lets the contributor reach it after init.
		SystemTestActionContributor.setCaptureAction(action);
	}
}
