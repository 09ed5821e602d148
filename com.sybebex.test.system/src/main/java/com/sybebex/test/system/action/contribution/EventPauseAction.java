/*
 * Workbench action that pauses or resumes event sending, depending on the status held by
 * SystemTestActionContributor. When the status is STATUS_PLAY it pauses the EventMessageService,
 * and when it is STATUS_PLAYPAUSE it wakes that service up. init(IAction) registers the action
 * with the contributor in a disabled state.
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
 * EventPauseAction.java
 * </pre>
 */
public class EventPauseAction extends ActionDelegate implements IWorkbenchWindowActionDelegate {


	public EventPauseAction(){
		
	}
	
	@Override
	public void run(IAction action) {
		// The status is read separately for each branch; if it matches neither, the service is
		// left untouched.
		if(SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY){
			EventMessageService.instance().pauseSendMessage();
		}else if(SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE){
			EventMessageService.instance().wakeUpSendMessage();
		}
		// Runs after whichever branch was taken, including when neither matched.
		SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_PAUSE);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init(IWorkbenchWindow window) {
		
	}
	
	/**
	 * The action starts disabled; from here on the contributor holds the reference that can enable
	 * it.
	 */
	@Override
	public void init(IAction action) {
		action.setEnabled(false);
		SystemTestActionContributor.setPauseAction(action);
	}
}
