/*
 * Starts event recording from a workbench action: it first requires an available transport and a
 * launched process, then either records into the open event editor or opens the new-recording
 * wizard, depending on the active editor and the user's answer. Both paths register the target
 * editor through setCurrentEditor, send the trace-on message, set the shared status to RECORD in
 * SystemTestActionContributor and then lock the editor's controls on the UI thread. Setting RECORD
 * is what updates the enabled toolbar actions and starts the recording progress job.
 */
package com.sybebex.test.system.action.contribution;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.event.custom.MsgDlg;
import com.sybebex.system.internal.ui.editor.system.SystemTestEditor;
import com.sybebex.system.internal.ui.message.EventMessageService;
import com.sybebex.system.model.EventTest;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

public class EventRecordAction 	extends ActionDelegate 
							  	implements IWorkbenchWindowActionDelegate{

	public static final String ID = "com.sybebex.test.system.actions.eventRecordAction";
	
	/**
	 * Editor picked by setCurrentEditor and passed to SystemTestCommonUtil.setActiveEditor; it may
	 * be null. SystemTestActionContributor.runRecordAction creates a fresh instance on each call,
	 * so nothing stored here carries over between those runs.
	 */
	private IEditorPart viewer;
	
	public EventRecordAction(){
		
	}

	/**
	 * Each guard returns after showing a message, so no trace-on message is sent and the status
	 * stays unchanged unless both the transport and the launch checks pass.
	 */
	public void run(IAction action) {
		//Firs of all, Check the Phone connect.
		if( !SystemTestCommonUtil.isAvailableTransport()){
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventRecordAction_notConnected);
			return;
		}
		//Second, Check the Launch ProcessPlugin
		
		if( !SystemTestCommonUtil.isAlreadyLaunched()){
			SystemTestCommonUtil.viewMessage(SystemUIMessage.EventRecordAction_notLaunched);
			return;
		}
		
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().
		getActivePage().getActiveEditor();
		
		
		// With no event editor in front there is nothing to append to, so the user goes straight
		// to the new-recording wizard without being asked.
		if(!(editor instanceof EventEditor)){
			startRecording_New();
		}else{
			String message = "Would you like to add the data to be recorded in the current test case?";
			int answer = MsgDlg.openQuestionDlg(Display.getDefault().getActiveShell(), "recording", message);

			// An answer of 0 records into the current editor, 1 starts a new recording through the
			// wizard, and -1 runs the stop action; any other value leaves everything as it was.
			if(answer == 0){
				// setCurrentEditor must run before the status changes, so the editor is already
				// registered when the status change starts the progress job and the UI is locked.
				setCurrentEditor();
				EventMessageService.instance().sendTraceOnMessage();
				
				//Set Event Status is RECORD
				SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_RECORD);
				// Deferred to the UI thread so that the tree, buttons and properties are disabled
				// and the timeline is collapsed once the current event has been handled; only an
				// event editor is touched.
				Display.getDefault().asyncExec(new Runnable(){
					public void run() {
						IEditorPart editor = SystemTestCommonUtil.getActiveEditor();
						if( editor != null && editor instanceof EventEditor){
							((EventEditor)editor).getPage().getEventElementList().disableEventTree();
							((EventEditor)editor).getPage().getControlButton().deactivateAll();
							((EventEditor)editor).getPage().getProperties().disable();
							((EventEditor)editor).getPage().getTimeLine().setExpanded(false);
						}
					}
				});
			}else if(answer == 1){
				startRecording_New();
			}else if(answer == -1){
				SystemTestActionContributor.runStopAction();				
			}
		}
	}
	
	private void startRecording_New() {
		// Nothing happens when the wizard returns false, so a cancelled wizard sends no trace-on
		// message and leaves the status unchanged.
		if(SystemTestCommonUtil.openEventRecordWizard()){
			setCurrentEditor();

			EventMessageService.instance().sendTraceOnMessage();
			
			//Set Event Status is RECORD
			SystemTestActionContributor.setActionStatus(SystemTestConstants.STATUS_RECORD);
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					IEditorPart editor = SystemTestCommonUtil.getActiveEditor();
					if( editor != null && editor instanceof EventEditor){
						((EventEditor)editor).getPage().getEventElementList().disableEventTree();
						((EventEditor)editor).getPage().getControlButton().deactivateAll();
						((EventEditor)editor).getPage().getProperties().disable();
						((EventEditor)editor).getPage().getTimeLine().setExpanded(false);
					}
				}
			});
		}
	}

	/**
	 * Picks the editor that will receive the recording. For a system test editor whose current
	 * object is an EventTest, the test's file is opened in an event editor. Other objects, or no
	 * object, keep the system test editor. An active event editor is used as it is. For any other
	 * editor the result is null, and the first selected workspace item may instead mark its
	 * project as the selected system test project. The chosen value, null included, is always
	 * handed to setActiveEditor.
	 */
	public void setCurrentEditor(){
		
		//Figure out the current editor. one from widow, null, or opening new editor.
		//if we have editor, set this editor as current editor.
		IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		if( editor instanceof SystemTestEditor){
			SystemTestEditor systemEditor = (SystemTestEditor)editor;
			Object element = systemEditor.getCurrentObject();
			if( element == null){
				viewer = systemEditor;
			}else{
				if(element instanceof EventTest){
					IProject project = systemEditor.getManifestEditorPage().getProject();
					IFolder testGroupFolder = project.getFolder(SystemUIMessage.SystemTestNewWizard_testGroupName);
					// The test's file is resolved inside the test group folder of the editor's
					// project. If that file is missing, the system test editor is used instead.
					IFile file = testGroupFolder.getFile(((EventTest)element).getFileName());
					if(file != null && file.exists()){
						viewer = SystemTestCommonUtil.openEditor(file, SystemUIMessage.EventEditor_ID);
					}else{
						System.out.println("EventTest have invalid Location...");
						viewer = systemEditor;
					}
				}else{
					viewer = systemEditor;
				}
			}		
		}else if(editor instanceof EventEditor){
			viewer = editor;
		}else{
			// Example: with a text editor active and a file from a system test project selected,
			// viewer stays null and that file's project becomes the selected project. If the first
			// element is some other type, or its project fails the check, the selected project is
			// not changed.
			viewer = null;
			boolean isSystemTest = false;
			IProject selectProject = null;

			ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService()
					.getSelection();
						
			if(selection != null && selection instanceof IStructuredSelection){
				
				//check selection editor is SystemTest.
				Object selnode = ((IStructuredSelection)selection).getFirstElement();
				if( selnode != null ){
					if(selnode instanceof IProject){
						if(SystemTestCommonUtil.isSystemTestProject((IProject)selnode)){
							isSystemTest = true;
							selectProject = (IProject)selnode;
						}
					}else if(selnode instanceof IFolder){
						if(SystemTestCommonUtil.isSystemTestProject(((IFolder)selnode).getProject())){
							isSystemTest = true;
							selectProject = ((IFolder)selnode).getProject();
						}
					}else if(selnode instanceof IFile){
						if(SystemTestCommonUtil.isSystemTestProject(((IFile)selnode).getProject())){
							isSystemTest = true;
							selectProject = ((IFile)selnode).getProject();
						}
					}
				}
				//set SelectProject.
				if(isSystemTest)
					SystemTestCommonUtil.setSelectedProject(selectProject);
			}//End if()
		}//End if()
		//whatever occur, set Active Editor.
		SystemTestCommonUtil.setActiveEditor(viewer);
	}
	
	public void init(IWorkbenchWindow window) {		
	}

	/**
	 * Each action starts disabled. Registering it with the contributor re-applies the current
	 * status, which may enable it right away.
	 */
	public void init(IAction action) {
		action.setEnabled(false);
		SystemTestActionContributor.setRecordAction(action);
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	
	/**
	 * Returns true as soon as any workspace project passes isSystemTestProject. An empty workspace
	 * gives false.
	 */
	public boolean existSystemTestProject(){
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject[] projects = root.getProjects();

		if(projects == null || projects.length == 0){
			return false;
		}
		
		for( int i=0 ; i<projects.length ; i++ ){
			if(SystemTestCommonUtil.isSystemTestProject(projects[i])){
				return true;
			}
		}
		
		return false;
	}
}
