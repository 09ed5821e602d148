package com.sybebex.system.internal.ui.wizard.project;

import com.sybebex.system.core.project.ISystemTestProject;
import com.sybebex.system.core.project.SystemTestProject;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.wizard.model.NewSystemTestProjectContext;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * UI-Sequencer project wizard
 *
 * @see Wizard
 */
public class SystemTestProjectWizard extends Wizard implements INewWizard{
	
	private SystemTestProjectWizardPage systemTestPage;
	private IProject systemTestProject;
	private boolean traceEnabled = false;
	
	/**
	 * Constructor
	 */
	public SystemTestProjectWizard() {
		super();
		// Needed so that getContainer().run() in performFinish can show its progress and cancel
		// button inside the wizard dialog.
		this.setNeedsProgressMonitor(true); // progress monitor pop-up
	}

	/**
	 * Create a Integration-Testcase project by specified project structure.
	 */
	public boolean performFinish() {
		// This runs before any workspace change, so if the user declines the overwrite prompt,
		// finish returns false and the wizard stays open.
		if(!checkLocalFileSystem(systemTestPage.getProjectName().getText(),systemTestPage.getLocationFullPath())) {
			return false;
		}
		 
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) {
				try {
					monitor.beginTask("", 2000);  
					
					ISystemTestProject systemTestProject = new SystemTestProject();
					
					NewSystemTestProjectContext context = new NewSystemTestProjectContext();
					context.setProjectName(systemTestPage.getProjectName().getText());
					context.setLocationPath(new Path(systemTestPage.getLocationFullPath()));
					
					// 1. Create the eclipse project
					IProject project = systemTestProject.createNewProject(context); // create eclipse project
					// The project is stored on the wizard because it is read again after run()
					// returns, to find the manifest file.
					setSystemTestProject(project);
					// Cancellation is checked only here. Cancelling at this point leaves the new
					// project without its test group folder and manifest. WorkspaceModifyOperation
					// reports the cancel as InterruptedException.
					if (monitor.isCanceled()) throw new OperationCanceledException();
					
					// 2. Create the UI Sequencer project structure in the project.
					systemTestProject.createFolderInProject(project,SystemUIMessage.SystemTestNewWizard_testGroupName); // create test group folder
					systemTestProject.createManifestFile(project); // create manifest file
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork=false runs the operation on the UI thread, which is why execute() can read the
			// page's text widgets directly. cancelable=true enables the cancel button.
			getContainer().run(false, true, op);
			
			// This is reached only when the operation completed, so the manifest should exist. The
			// null and exists checks skip opening the editor otherwise.
			IFile manifestFile = getSystemTestProject().getFile(SystemUIMessage.SystemTestNewWizardPage_manifestFileName);
			if(manifestFile != null && manifestFile.exists()) {
				SystemTestCommonUtil.openEditor(manifestFile,SystemUIMessage.SystemEditor_ID);
			}
		} catch (InterruptedException e) {
			// Bring focus under wizard.
			e.getMessage();
			// Returning false keeps the wizard open after a cancel.
			return false;
		} catch (InvocationTargetException e) {
			// Open error message dialog.
			resultError(SystemUIMessage.SystemTestNewWizard_errorPopupTitle,
					SystemUIMessage.SystemTestNewWizard_errorPopupMessage);
			e.printStackTrace();
			return false;
		}catch (Exception e) {
			resultError(SystemUIMessage.SystemTestNewWizard_errorPopupTitle,
					SystemUIMessage.SystemTestNewWizard_errorPopupMessage);
			e.printStackTrace();
			return false;
		}
		return true; 
	}

	public void init(IWorkbench workbench,
			IStructuredSelection selection) {
		
	}
		
	/**
	 * Create a UI Sequencer project wizard to compose wizard page.
	 */
	public void addPages() {
		setWindowTitle(SystemUIMessage.SystemTestNewWizard_title);
		systemTestPage = new SystemTestProjectWizardPage();
		addPage(systemTestPage);
	}
	
	/**
	 * Notify error message.
	 * @param title Error Title
	 * @param msg Error message
	 */
	protected void resultError(String title, String msg) {
		// traceEnabled starts false and nothing in this class changes it, so errors are shown in a
		// dialog.
		if(traceEnabled) {
			System.out.println(title+msg);
		}else {
			MessageDialog.openError(getShell(), title, msg);
		}
	}
	
	/**
	 * Getter of integration-testcase project
	 * @return 
	 */
	public IProject getSystemTestProject() {
		return systemTestProject;
	}

	/**
	 * Setter of integration-testcase project
	 * @param systemTestProject
	 */
	public void setSystemTestProject(IProject systemTestProject) {
		this.systemTestProject = systemTestProject;
	}
	
	/**
	 * Check whether a project already exists in the local file system and ask to overwrite it.
	 * @param projectName
	 * @param projectPath 
	 * @return <b>true</b> -> overwrite mode<br>
	 */
	public boolean checkLocalFileSystem(String projectName, String projectPath){
		try{
			// The folder checked is projectPath plus the project name.
			File fullPath = new File(projectPath+File.separator+projectName);
			if(fullPath.exists() && fullPath.isDirectory()){
				File projectFile = new File(fullPath+File.separator+".project");
				if(projectFile.exists()){
					String dialogTitle = SystemUIMessage.SystemTestNewWizard_overwriteTitle;
					String dialogMsg = SystemUIMessage.SystemTestNewWizard_overwriteMessage;
					
					boolean ok = MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), dialogTitle,dialogMsg);
					if(ok){
						// Only the .project description file is removed, so project creation can
						// proceed. Other contents of the folder stay in place.
						projectFile.delete();
						return true;
					}else return false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// This is also reached when the folder or its .project file does not exist.
		return true;
	}
}
