/*
 * Wizard that hosts OspGenerationMainWizardPage and, on Finish, asks the resource explorer to
 * generate resources for each screen size checked on that page. It is built with a resource
 * manager and the current screen key, and it takes the workbench selection in init; the page reads
 * all three. The page reads the selection while building its controls, so init must run before the
 * pages are created. The constructor turns dialog help off globally and dispose restores the
 * earlier setting.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class OspGenerationWizard extends Wizard implements INewWizard {

	OspGenerationMainWizardPage mainPage;
	private OspResourceManager manager;
	private IStructuredSelection selection;
	private boolean helpAvailable;
	/**
	 * The page leaves this size out of its list; the constructor overwrites the default, so it may
	 * be null.
	 */
	private String screenKey = "";
	
	/**
	 * Label of the page's group node.
	 */
	final static String GENERATEFILE = "Generate File";

	public OspGenerationWizard(OspResourceManager manager, String screenKey) {		
		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(false);
		setWindowTitle("Generate bada Resource Files"); 
		helpAvailable = TrayDialog.isDialogHelpAvailable();
		// The previous value is saved just above so dispose can restore it.
		TrayDialog.setDialogHelpAvailable(false);
		this.manager = manager;
		this.screenKey = screenKey;
	}
	
	@Override
	public void dispose() {
		TrayDialog.setDialogHelpAvailable(helpAvailable);
		super.dispose();
	}
	
	/**
	 * @return Returns the screen key.
	 */
	public String getScreenKey() {
		return screenKey;
	}

	/**
	 * @return Returns the manager.
	 */
	public OspResourceManager getManager() {
		return manager;
	}

	/**
	 * Fails when no manager was given. Otherwise it makes sure the explorer view exists, generates
	 * each checked size and refreshes the project.
	 */
	public boolean performFinish() {
		if (manager == null) {
			return false;
		}

		// The project comes from the manager passed in, resolved before any manager replacement
		// below.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(manager.m_project);
		ResourceExplorer view = ResourceExplorer.getResourceView();
		if (view == null) {
			// The explorer is not open: open it, point it at the manager's project and switch to
			// the view's own manager.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				view = (ResourceExplorer) page.showView("com.sybebex.ide.resource.resourceexplorer.ResourceExplorer");
				view.setCurProject(manager.m_project, false);
				manager = view.getManager();
			} catch (PartInitException e) {
				e.printStackTrace();
				// Returning true closes the wizard without generating anything.
				return true;
			}
		}
		
		// The group node's children are the page's sizes; each checked child's text is passed to
		// generate in order.
		TreeItem treeItem = mainPage.getTree().getItem(0);
		if (treeItem != null) {
			TreeItem[] treeItems = treeItem.getItems();
			for (int i = 0 ; i < treeItems.length ; i++) {
				TreeItem item = treeItems[i];
				if (item.getChecked()) {
					view.generate(item.getText());
				}
					
			}
		}
		try {
			// Refreshes the whole project so the generated files show in the workspace; a failure
			// keeps the wizard open by returning false.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		
		view.refreshTree(false);
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection  selection) {
		// Initial data
		this.selection = selection;
	}
	
	public IStructuredSelection getSelection() {
		return selection;
	}

	@Override
	public void addPages() {	
		// add content page.
		String windowTitle = "badaResourceMainWizardPage";
		mainPage = new OspGenerationMainWizardPage(windowTitle, this);
		addPage(mainPage);	
	}

}
