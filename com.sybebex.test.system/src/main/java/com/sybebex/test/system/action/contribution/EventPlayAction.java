/*
 * Workbench action that starts playing events from the active editor. run works through a chain of
 * guards: transport available, target launched, an active editor, unsaved changes saved, and for
 * EventEditor also a saved repeat cycle and a non-empty event tree that yields at least one
 * assembled message. It then records the current editor through SystemTestCommonUtil and calls
 * EventMessageService.sendMessage. On success it sets the shared status to STATUS_PLAY and queues
 * a UI update that locks the event editor's controls. If the user declines to save, sending is
 * stopped and the status goes back to STATUS_READY.
 */
package com.sybebex.test.system.action.contribution;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.system.SystemTestEditor;
import com.sybebex.system.internal.ui.message.EventMessageAssembler;
import com.sybebex.system.internal.ui.message.EventMessageService;
import com.sybebex.system.model.EventContext;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.util.ArrayList;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * <pre>
 * com.sybebex.test.system.action.contribution
 * EventPlayAction.java
 *
 * </pre>
 */
public class EventPlayAction extends ActionDelegate implements IWorkbenchWindowActionDelegate {

	public static final String ID = "com.sybebex.test.system.actions.playEvent";
	
	/**
	 * Taken once from the singleton in the constructor; here it is only used to check that the
	 * event models produce messages.
	 */
	private EventMessageAssembler assembler;

	public EventPlayAction(){
		assembler = EventMessageAssembler.instance();
	}
	

	@Override
	public void run(IAction action) {
		if(!SystemTestCommonUtil.isAvailableTransport()){
			MessageBox box = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			box.setMessage(SystemUIMessage.EventPlayAction_notConnected);
			box.open();
			return;
		}

		if(!SystemTestCommonUtil.isAlreadyLaunched()){
			MessageBox box = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			box.setMessage(SystemUIMessage.EventPlayAction_notLaunched);
			box.open();
			return;		
		}
		
		// Assumes an active workbench window, which holds when run is called from the UI thread.
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IEditorPart activeEditor = activePage.getActiveEditor();
		
		if(activeEditor == null){
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventPlayAction_notSelectSystemTestProject);
			return;
		}
		
		if(activeEditor instanceof SystemTestEditor){
			// Declining the save prompt stops any sending and resets the status to STATUS_READY
			// instead of playing unsaved content.
			if(!checkDirty(activeEditor)){
				EventMessageService.instance().stopSendMessage();
				SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_READY);
				return;
			}
			SystemTestCommonUtil.setCurrentEditor();
			EventMessageService.instance().sendMessage();
		}else if(activeEditor instanceof EventEditor){
			EventEditor eventEditor = (EventEditor)activeEditor;
			if(!checkDirty(eventEditor) || !checkRepeatCycleTransaction(eventEditor)){
				EventMessageService.instance().stopSendMessage();
				SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_READY);
				return;
			}
			// The tree input is cast through a raw ArrayList, so a different input type only fails
			// once an element is used.
			ArrayList<EventContext> EventModels = (ArrayList)eventEditor.getPage().getEventElementList().getTreeViewer().getInput();
			if(EventModels == null || EventModels.isEmpty()){
				SystemTestCommonUtil.viewMessage("Event List is empty. Please Add EventList.");
				return;
			}
			
			// A non-empty model list can still assemble to zero messages; in that case play is
			// refused. The list built here is not passed on to sendMessage.
			ArrayList<Object[]> sendMessage = assembler.getSendMessages(EventModels);
			if(sendMessage.size() <= 0){
				SystemTestCommonUtil.viewMessage("Play Action must be selected SystemEditor or EventEditor. Please retry.");
				return;
			}
			
			SystemTestCommonUtil.setCurrentEditor();
			EventMessageService.instance().sendMessage();
		}else{
			SystemTestCommonUtil.viewMessage("Play Action must be selected SystemEditor or EventEditor. Please retry.");
			return;
		}

		// Reached only by the two successful branches, because every failure path returns early.
		SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_PLAY);
		
		// Deferred to the UI thread and run after this method returns; the active editor is
		// fetched again then, and only an EventEditor gets its tree, buttons and properties
		// disabled and its timeline expanded.
		Display.getDefault().asyncExec(new Runnable(){
			@Override
			public void run() {
				
				IEditorPart editor = SystemTestCommonUtil.getActiveEditor();
				if(editor != null && editor instanceof EventEditor){
					
					((EventEditor)editor).getPage().getEventElementList().disableEventTree();
					((EventEditor)editor).getPage().getControlButton().deactivateAll();
					((EventEditor)editor).getPage().getProperties().disable();
					((EventEditor)editor).getPage().getTimeLine().setExpanded(true);
				}				
			}
		});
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
	 * Returns true when the editor is clean, or when it is dirty and the user agrees to save, in
	 * which case doSave runs with no progress monitor. Returns false when the user declines, and
	 * also for a dirty editor that is neither SystemTestEditor nor EventEditor.
	 */
	private boolean checkDirty(IEditorPart editor){
		boolean returnVal = false;
		
		if(editor.isDirty()){
			
			if(editor instanceof SystemTestEditor){
				String title = "manifest was changed.";
				String message = "\n" + ((SystemTestEditor)editor).getPartName() + " was changed. Save changes?" + "\n";
				
				if(MessageDialog.openQuestion(Display.getDefault().getActiveShell(), title, message)){
					editor.doSave(null);
					returnVal = true;
				}
			}else if(editor instanceof EventEditor){
				String title = "events have changed.";
				String message = "\nSome events have changed. Save changes?" + "\n";
				
				if(MessageDialog.openQuestion(Display.getDefault().getActiveShell(), title, message)){
					editor.doSave(null);
					returnVal = true;
				}
			}
		}else{
			returnVal = true;
		}
		return returnVal;
	}
	
	/**
	 * Compares the repeat cycle stored in the editor's XML with the repeater widget's value,
	 * ignoring case, and prompts only when both are non-blank and they differ. For example, stored
	 * "3" and widget "5" prompt; on yes the XML is updated, saved and true is returned, and on no
	 * it returns false. If either value is blank, it returns true without prompting.
	 */
	private boolean checkRepeatCycleTransaction(EventEditor editor){
		String editorRepeatCycle = editor.getXMLRepeatCycle();
		String transactionCycle = editor.getPage().getRepeater().getValue();
		
		if(editorRepeatCycle.trim().length() > 0 && transactionCycle.trim().length() > 0 && !editorRepeatCycle.equalsIgnoreCase(transactionCycle)){
			StringBuffer MESSAGE = new StringBuffer();
			MESSAGE.append("The number of times being played was changed.");
			MESSAGE.append("\nprevious value : " + editorRepeatCycle + " --> new value : " + transactionCycle);
			MESSAGE.append("\n\nWould you like to Play events after saving this?");
			MESSAGE.append("\n\nIf you click on [cancel], repetition cycles will not be saved.");
			MESSAGE.append("\nand events will not be played!");
			
			if(MessageDialog.openQuestion(editor.getPage().getRepeater().getShell(), "Repeat Cycle was changed!", MESSAGE.toString())){
				editor.setXMLRepeatCycle(transactionCycle);
				editor.saveTestCaseXml();
				return true;
			}else{
				return false;
			}
		}else{
			return true;
		}
	}
	
	
	/**
	 * Starts disabled and is handed to SystemTestActionContributor, which keeps the reference used
	 * to enable it later.
	 */
	@Override
	public void init(IAction action) {
		action.setEnabled(false);
		SystemTestActionContributor.setPlayAction(action);
	}
}
