/*
 * Wizard that creates a test case XML file for an event record. init stores the workbench
 * selection, and addPages builds the single page from it. performFinish checks the chosen folder,
 * falling back to the workspace root. In one workspace operation it then builds a TestCaseContext,
 * moves received images into a resource folder, saves the XML, refreshes the enclosing project and
 * opens the file in the event editor.
 */
package com.sybebex.system.internal.ui.wizard.event;

import com.sybebex.system.core.TestCaseXmlStore;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.model.TestCaseContext;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;

public class EventRecordWizard extends Wizard implements INewWizard {
	
	private EventRecordWizardPage page;
	private ISelection selection;

	/**
	 * Constructor for EventRecordWizard.
	 */
	public EventRecordWizard() {
		super();
		setWindowTitle(SystemUIMessage.EventRecordWizard_windowName);
		// Gives the dialog a progress area for the monitor passed to the operation in
		// performFinish.
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		// Uses the selection stored by init, so init must run first; page stays null until this
		// method runs.
		page = new EventRecordWizardPage(selection);
		initialize();
		addPage(page);
	}

	/**
	 * This method is called when 'Finish' button is pressed in
	 * the wizard. We will create an operation and run it
	 * using wizard as execution context.
	 */
	public boolean performFinish() {
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		final String strWorkspaceRoot = workspace.getRoot().getLocation().toOSString();
		
		// The chosen folder is replaced by the workspace root when it is null, empty or missing on
		// disk.
		boolean	forcingWorkspace = false;
		
		if (page.getFileLocation() == null || 
			page.getFileLocation().length() == 0 ||
			(!new File(page.getFileLocation()).exists()) ) {
			forcingWorkspace = true;
		}

		// Adds ".xml" only to a non-blank name: "case1" becomes "case1.xml", while "A.XML" is kept
		// as it is.
		String	filename = page.getFileName();
		if (filename != null && filename.trim().length() > 0) {
			if (!filename.toLowerCase().endsWith(".xml")) {
				filename += ".xml";
			}
		}

		if (forcingWorkspace) {
			
			// If the workspace root already holds this file name, the fallback is refused, and
			// returning false keeps the wizard open.
			if( new File(strWorkspaceRoot + File.separator + filename).exists() ) {
				
				StringBuffer message = new StringBuffer();
				message.append("Following Path you specified is not valid: \n\n");
							
				message.append(page.getFileLocation()+"\n\n");
				message.append("and current workspace already contains a testcase xml with same-filename.\n\n");
				message.append("Enter new location & filename!");

		        MessageDialog.openInformation(
		        			Display.getDefault().getActiveShell(),
		        			"record",
		        			message.toString() );
		        
		        return false;
			} else {			
				StringBuffer message = new StringBuffer();
				message.append("Following Path you specified is not valid: \n\n");
							
				message.append(page.getFileLocation()+"\n\n");
				
				message.append("So enforcing with current Workspace as following: \n\n");
				message.append(strWorkspaceRoot+File.separator+filename);

		        MessageDialog.openInformation(
		        			Display.getDefault().getActiveShell(),
		        			"record",
		        			message.toString() );
		        
		        // The location field now holds the workspace root, and every later step reads it
		        // through getFileLocation.
		        page.setFileLocation( strWorkspaceRoot );
			}
		}

		// Runs the creation steps as one workspace modification; failures are rethrown as
		// unchecked exceptions so they leave execute.
		final WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) {
				try {
					monitor.beginTask("Create Event Property File...", 1000);
					
					TestCaseContext context = new TestCaseContext();
					
					// Fields this wizard has no value for are set to empty strings, and the repeat
					// cycle is set to "1".
					context.setId("");
					context.setName(page.getFileName());
					context.setProjectName("");
					context.setProjectLocation("");
					context.setTestGroupId("");
					context.setRepeatCycle("1");
					context.setDescription(page.getDescription());
					context.setCaptureLocation("");
					
					String	location = page.getFileLocation();
					// Drops one trailing separator before storing the location in the context,
					// e.g. "/ws/proj/" becomes "/ws/proj".
					location = location.endsWith(File.separator) ? location.substring(0, location.length() - 1) : location;
					context.setLocation( location );
					
					String	filename = page.getFileName();
					if (filename != null && filename.trim().length() > 0) {
						if (!filename.toLowerCase().endsWith(".xml")) {
							filename += ".xml";
						}
						context.setFilename( filename );
					}
					
					// The store path gets ".xml" unless the name already ends in ".xml" in any letter case.
					TestCaseXmlStore store = new TestCaseXmlStore(new File(getEventFileName(page.getFileLocation() + File.separator + page.getFileName())));
					
					// Images are moved before the XML is saved; a false result only skips the log
					// line and does not stop the save.
					if(moveImagesToLocation(SystemTestCommonUtil.getReceiveImageList(), SystemTestCommonUtil.getReceiveImageLocation(), page.getFileLocation())) {
						System.out.println("Image Moving Success!");
					}
					
					store.saveTestCaseContext(context);
					
					// When the location lies below the workspace root, the first path segment
					// after the root names the project to refresh. For example, root "/ws" and
					// location "/ws/proj/tests" give "proj", so the new file shows up in that
					// project.
					if (page.getFileLocation().startsWith(strWorkspaceRoot) &&
							page.getFileLocation().length() > strWorkspaceRoot.length()) {
						String projectName = page.getFileLocation().substring(strWorkspaceRoot.length()+1);
						if (projectName.contains(File.separator)) {
							projectName = projectName.substring(0, projectName.indexOf(File.separator));
						}
						if (projectName != null && projectName.trim().length() > 0) {
							IProject project = workspace.getRoot().getProject(projectName);
						    if (project != null) {
						    	project.refreshLocal(IResource.DEPTH_INFINITE, null);
						    }
						}
					}					

					/*
					 *  Opening the newly created test case xml file in the editor
					 */
					String	fullPath = page.getFileLocation();
					// Builds the same path as the store uses, so the editor opens the file just
					// saved.
					fullPath = fullPath + File.separator + page.getFileName();
					if (!fullPath.toLowerCase().endsWith(".xml")) {
						fullPath += ".xml";
					}

					URI fileURI = new File(fullPath).toURI();
					IFileStore fileStore = EFS.getLocalFileSystem().getStore(fileURI);

					// Calls the workbench from the current thread; run below passes fork=false, so
					// execute runs on the UI thread.
					IWorkbenchPage page2 = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					
			        FileStoreEditorInput editorInput = new FileStoreEditorInput(fileStore);
			        IDE.openEditor(page2, editorInput, SystemUIMessage.EventEditor_ID); 					
					
					// Cancellation is checked only after all steps, so a cancel does not undo the
					// saved file or the opened editor.
					if (monitor.isCanceled()) {
						throw new OperationCanceledException();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (e instanceof RuntimeException) {
						throw (RuntimeException) e;
					}
					throw new RuntimeException(e);
				} finally {
					monitor.done();
				}
			}
		};
		
		try {
			// fork=false runs the operation on the UI thread, and true makes it cancelable; only a
			// completed run returns true and closes the wizard.
			getContainer().run(false, true, op);
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			MessageDialog.openError(
							getShell(), 
							SystemUIMessage.SystemTestNewWizard_errorPopupTitle , 
							SystemUIMessage.SystemTestNewWizard_errorPopupMessage);
		}
		return false;
	}

	/**
	 * Moves each listed file from "from" into the resource folder under "to", creating that folder
	 * if needed. Returns true whenever the list is non-empty and the source folder exists, even if
	 * single renames fail.
	 */
	private boolean moveImagesToLocation(ArrayList<String> imageList, String from, String to) {
		
		// Move the received images into the resource folder at the destination
		if(imageList.size() > 0) {
			File folder = new File(from);
			if(folder.exists()) {
				// mkdir creates only the last folder, so the destination folder itself must
				// already exist.
				File folderTo = new File(to, SystemUIMessage.Common_resourceFolder_Name);
				if(!folderTo.exists()) folderTo.mkdir();
				
				for (int i = 0; imageList.size() > i; i++) {
					File image = new File(from, imageList.get(i));
					// Names that are not regular files under the source folder, such as missing
					// entries or subfolders, are skipped.
					if (image.isFile()) {
						if(image.exists()) {
							image.renameTo(new File(folderTo, image.getName()));
						}
					}
				}
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}
	
	private void initialize() {
	}
	
	/**
	 * Appends ".xml" unless the path already ends in ".xml" in any letter case.
	 */
	private String getEventFileName(String path) {
		if (!path.toLowerCase().endsWith(".xml"))
			return path + "." + "xml";
		return path;
	}	
}
