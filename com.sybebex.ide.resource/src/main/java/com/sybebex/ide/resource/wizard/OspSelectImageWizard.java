/*
 * Copies one chosen image file into per-screen folders of the project's resource directory. The
 * constructor turns off the global dialog help flag and remembers its old value, which dispose
 * restores. addPages hands the extensions stored by setFilterExt to the page, so setFilterExt must
 * be called before the pages are added. performFinish reads the file and the selected screen items
 * from the page, creates each missing folder and copies the image wherever it is absent. It then
 * refreshes the workspace and the resource explorer.
 */
package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.resourceexplorer.TreeObject;

import java.io.File;
import java.util.List;

import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class OspSelectImageWizard extends Wizard implements INewWizard
{
	OspImageSelectMainWizardPage mainPage;
	
	private IStructuredSelection selection;
	/**
	 * Holds the static TrayDialog help flag as it was before this wizard changed it.
	 */
	private boolean helpAvailable;
	
	private String m_project;
	
	private String[] filterExt;
	
	public OspSelectImageWizard(String project) 
	{
		super();
		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(false);
		setWindowTitle("Select Image File");
		helpAvailable = TrayDialog.isDialogHelpAvailable();
		TrayDialog.setDialogHelpAvailable(false);
		m_project = project;
	}
	
	@Override
	public void dispose() {
		TrayDialog.setDialogHelpAvailable(helpAvailable);
		super.dispose();
	}
	
	public OspImageSelectMainWizardPage getMainPage() {	
		return mainPage;
	}
	
	@Override
	public boolean performFinish()
	{
		// Get the project from the workspace.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(m_project);
		
		ResourceExplorer view = ResourceExplorer.getResourceView();
		// Without an open resource explorer the wizard closes without copying anything.
		if(null == view) 
			return true;		
		
		File fileImage = mainPage.getFile();
		List<TreeItem> treeItemList = mainPage.getSelectedItem();
		
		// Returning false keeps the wizard open when no file or no screen is chosen.
		if(fileImage == null || treeItemList.size() < 1) {			
			return false;
		}
		
		String classPath = project.getLocation().toString() + view.getResourceDir(); 
		
		for(TreeItem temp : treeItemList) {
			
			StringBuilder sb = new StringBuilder(classPath);
			sb.append(temp.getText());
			// Converts the portable path to the platform's separator form.
			String path = Path.fromPortableString(sb.toString()).toOSString();
			File directory = new File(path);
			
			if(!directory.exists())	{
				boolean ret = directory.mkdirs();
				// A failed mkdirs stops the loop; folders and copies made for earlier items stay.
				if(!ret) {					
					return false;
				}
				ResourceExplorer.refreshProject();				
			}		
			
			StringBuilder sbFileName = new StringBuilder(directory.getAbsolutePath());
			sbFileName.append('/').append(fileImage.getName());
			
			File fImage = new File(Path.fromPortableString(sbFileName.toString()).toOSString());			
			
			if(fImage != null) {
				// An existing file of the same name is kept, not overwritten.
				if(!fImage.exists()) 
				{
					TreeObject.copyFile(fileImage, fImage);
					try {
						// The refresh lets the workspace see the copied file; a CoreException
						// aborts the loop with false.
						project.refreshLocal(IResource.DEPTH_INFINITE, null);
					} catch (CoreException ec) {
						ec.printStackTrace();
						return false;
					}
				}
			}
		}
		
		// The explorer tree is refreshed once, after every selected screen has been handled.
		view.refreshTree(true);

		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection curSelection)
	{
		selection = curSelection;		
	}

	public IStructuredSelection getSelection()
	{
		return selection;
	}
	
	@Override
	public void addPages(){
		String windowTitle = "badaResourceMainWizardPage";		
		mainPage = new OspImageSelectMainWizardPage(windowTitle , this);
		// filterExt is null unless setFilterExt was called before the pages were added.
		mainPage.setFilterExt(filterExt);
		addPage(mainPage);
		
	}
	
	public void setFilterExt(String[] filterExt) {
		this.filterExt = filterExt;
	}
}
