/*
 * Ends whatever is in progress when the stop action runs. Playback is stopped by resetting
 * image-play state, halting message sending and setting STOP. Recording is stopped by sending
 * trace-off, resetting the delay time, redrawing the timeline if it is out of step with the
 * recorded events, and setting READY. In every case the event editor's controls are then
 * re-enabled on the UI thread. SystemTestActionContributor keeps the shared status and the enabled
 * state of the toolbar actions, and it calls this action on disconnect and when the user declines
 * to record.
 */
package com.sybebex.test.system.action.contribution;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.message.EventMessageService;
import com.sybebex.system.internal.ui.wizard.event.EventRecordWizard;
import com.sybebex.system.model.EventContext;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class EventStopAction 	extends ActionDelegate 
							    implements IWorkbenchWindowActionDelegate{
	public static final String ID = "com.sybebex.test.system.actions.eventStopAction";
	
	public EventStopAction() {
	}

	/**
	 * The status is read before any change. A status outside play, record and their paused forms
	 * takes neither branch and keeps its value, but the editor controls are still re-enabled
	 * below.
	 */
	public void run(IAction action) {

		// play or play-pause
		if( SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAY ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_PLAYPAUSE){
			//Remove Trace At Play Dialog and need Stop All Action 
			SystemTestCommonUtil.resetPlayImageInfo();
			SystemTestCommonUtil.setImagePlayResultWait(false);
			EventMessageService.instance().stopSendMessage();
			SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_STOP);
		// record or record-pause
		}else if(SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD ||
				SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORDPAUSE)
		{
			//Record OFF
			final IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().
			getActivePage().getActiveEditor();
			
			EventMessageService.instance().sendTraceOffMessage();
			SystemTestCommonUtil.resetDelayTime();
			
			// syncExec makes the redraw finish before the status becomes READY. Example: with 3
			// children on the ruler layer and 5 contexts in the tree input, the sizes differ and
			// all 5 events are drawn again. If both sizes are equal, nothing is redrawn.
			if(editor instanceof EventEditor){
				Display.getDefault().syncExec(new Runnable(){
					public void run() {
						ArrayList<EventContext> editorInput = (ArrayList<EventContext>)(((EventEditor)editor).getPage().getEventElementList().getTreeViewer().getInput());
						if(((EventEditor)editor).getPage().getTimeLine().getRulerLayer().getChildren().size() != editorInput.size()){
							((EventEditor)editor).getPage().getTimeLine().drawTotalEvents(editorInput);
						}
					}
				});
			}
			//Set:RECORD2EVENT STATUS
			SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_READY);
		}

		// Undoes the locking done when recording started: add stays disabled, remove, up and down
		// and the properties are enabled, and the timeline is expanded again.
		Display.getDefault().asyncExec(new Runnable(){
			public void run() {
				IEditorPart editor = SystemTestCommonUtil.getActiveEditor();
				if(editor != null && editor instanceof EventEditor){
					((EventEditor)editor).getPage().getControlButton().disableAdd();
					((EventEditor)editor).getPage().getControlButton().enableRemove();
					((EventEditor)editor).getPage().getControlButton().enableUp();
					((EventEditor)editor).getPage().getControlButton().enableDown();
					((EventEditor)editor).getPage().getProperties().enable();
					((EventEditor)editor).getPage().getTimeLine().setExpanded(true);
				}
			}
		});
		
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}

	/**
	 * Like the other actions, it starts disabled and registration re-applies the current status.
	 */
	public void init(IAction action) {
		action.setEnabled(false);
		SystemTestActionContributor.setStopAction(action);		
	}
		
	public void selectionChanged(IAction action, ISelection selection) {
	}
	
	
	/**
	 * Returns true when the wizard finishes with OK. On cancel it asks the user to confirm and
	 * returns that answer instead, so a cancelled wizard can still yield true.
	 */
	public boolean openEventRecordWizard2(){
		EventRecordWizard wizard = new EventRecordWizard();
		WizardDialog dialog
		= new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell(), wizard);
		
		if( dialog.open() == Dialog.OK) return true;
		else{
			return MessageDialog.openConfirm(Display.getCurrent().getActiveShell(),
					SystemUIMessage.EventRecordWizard_cancelConfirm, 
					SystemUIMessage.EventRecordWizard_cancelContinueRecording);
		}
	}
 
}
