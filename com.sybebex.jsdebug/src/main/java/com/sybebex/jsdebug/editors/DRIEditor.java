/*
 * Editor part that shows the debugger client page in a DRIBrowser and stops a DRIAgent when the
 * editor goes away. open either re-runs init on an open editor whose input id matches and returns
 * null, or opens a new editor, attaches the agent and sends a start message through NetManager.
 * init keeps the client URL and the web control id, and createPartControl later loads that URL.
 * dispose stops the agent, removes the id from the shared idList and agentMap of DRIAgentAdaptor,
 * and puts back the saved new-editor handler once idList is empty.
 */
package com.sybebex.jsdebug.editors;

import com.sybebex.dri.agent.DRIAgent;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.jsdebug.actions.DRIAgentAdaptor;

import org.eclipse.core.commands.Command;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.part.EditorPart;

public class DRIEditor extends EditorPart {
	public static final String DRI_EDITOR_ID = "com.sybebex.jsdebug.editor";

	protected DRIBrowser driBrowser;
	protected String initialURL;
	protected String webCtrlId;
	private DRIAgent server = null;

	@Override
	public void init(IEditorSite site, IEditorInput input)
			throws PartInitException {
		// Any other input type makes the open fail with PartInitException.
		if (input instanceof DRIEditorInput) {
			DRIEditorInput driEditorInput;

			driEditorInput = (DRIEditorInput) input;

			initialURL = null;
			if (driEditorInput.getURL() != null) {
				initialURL = driEditorInput.getClientResourcePath();
			}

			// A null id keeps the earlier webCtrlId when open re-runs init.
			if(driEditorInput.getId() != null) {
				webCtrlId = driEditorInput.getId();
			}
			
			// A non-null browser means open is re-running init on a live editor, so it is brought
			// to the front.
			if (driBrowser != null)
				site.getWorkbenchWindow().getActivePage().activate(this);

			// Set the part name
			setPartName(driEditorInput.getName());

			// Set the part title tooltip
			setTitleToolTip(driEditorInput.getToolTipText());

			setSite(site);
			setInput(input);
		} else {
			throw new PartInitException(
					"Error Invalid Editor Input : " + input.getName());
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		// Navigates to the initialURL that init stored.
		driBrowser = new DRIBrowser(parent, SWT.NONE);
		driBrowser.create(initialURL);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Do Nothing
	}

	@Override
	public void doSaveAs() {
		// Do Nothing
	}

	@Override
	public boolean isDirty() {
		// Nothing is ever saved, so close never asks to save.
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}


	/**
	 * Null here lets open treat the editor as replaceable.
	 */
	private DRIEditorInput getDRIEditorInput() {
		IEditorInput input = getEditorInput();
		if(input instanceof DRIEditorInput) {
			return (DRIEditorInput)input;
		}
		return null;
	}
	
	public static DRIEditor open(DRIEditorInput input,
			IWorkbenchWindow window, DRIAgent server, String webCtrlId) {
		IEditorPart editor;
		IEditorReference[] editorRef;
		DRIEditorInput driEditorInput;
		IWorkbenchPage activePage;
		int i, size;
		
		activePage = window.getActivePage();
		try {
			editorRef = activePage.getEditorReferences();
			size = editorRef.length;
			for (i = 0; i < size; i++) {
				if (DRI_EDITOR_ID.equals(editorRef[i].getId())) {
					/* Only if the editor input can be replaced */
					editor = editorRef[i].getEditor(true);
					if (editor != null && editor instanceof DRIEditor) {
						driEditorInput = ((DRIEditor)editor).getDRIEditorInput();
						// canReplaceInput matches ids, so a new input with a null id never reuses
						// an editor.
						if (driEditorInput == null || input.canReplaceInput(driEditorInput)) {
							/*XXX:
							 * DRIBrowser not closed, and DRIServer not closed
							 */
							editor.init(editor.getEditorSite(), input);
							// Reuse returns null, the same as a failure.
							return null;
						}
					}
				}
			}
			
			editor = activePage.openEditor(input, DRI_EDITOR_ID);
			if (editor instanceof DRIEditor) {
				((DRIEditor)editor).setWeinreServer(server);
				String JSDebugStart = new StringBuilder(
						"1600|1601|JSDebug start ").append(input.getURL())
						.append(" ").append(webCtrlId).toString();
				NetManager.getInstance().sendMessage(JSDebugStart);
				return (DRIEditor)editor;
			}
			else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Stores the agent that dispose stops.
	 */
	public void setWeinreServer(DRIAgent server) {
		this.server = server;
	}

	@Override
	public void dispose() {
		super.dispose();
		if(server != null)
			server.stop();
		
		// Removing the id lets the close loop in unloadDRIAgents move on; for a String, remove
		// drops only the first equal entry.
		DRIAgentAdaptor.agentMap.remove(webCtrlId);
		DRIAgentAdaptor.idList.remove(webCtrlId);
		// Restore the original "new editor" handler once the last debugger is gone
		if (DRIAgentAdaptor.idList.isEmpty()) {
			ICommandService commandService = PlatformUI
					.getWorkbench()
					.getService(ICommandService.class);
			Command newEditorCommand = commandService
					.getCommand("org.eclipse.ui.window.newEditor");
			newEditorCommand.setHandler(DRIAgentAdaptor.basicHandler);
		}
	}

	public boolean close() {
		// Closes without saving; false means the close was refused, and on success dispose runs.
		return getEditorSite().getPage().closeEditor(this, false);
	}
	
	@Override
	public void setFocus() {
		// The browser is null until createPartControl has run.
		if (driBrowser != null) {
			driBrowser.setFocus();
		}
	}

}
