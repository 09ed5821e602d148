/*
 * Runs the multi-page wizard that creates a web application project. Pages record their choices in
 * a shared data store, which canFinish checks and the project helper reads. After the superclass
 * finish succeeds, performFinish creates and opens the project and builds the JavaScript project
 * through the helper. It then adds the JavaScript nature, sets UTF-8, closes the device page's
 * browser and swaps the validator builder for the custom one. init must run before finishing,
 * since selectAndReveal uses the workbench it stores.
 */
package com.sybebex.jsdt.ide.wizards;

import com.sybebex.ide.core.MimeTypeManager;
import com.sybebex.ide.internal.ui.wizards.project.AppControlSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.BasicSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.DeviceConfigPage;
import com.sybebex.ide.internal.ui.wizards.project.FormSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.ICreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.LaunchConditionPage;
import com.sybebex.ide.internal.ui.wizards.project.NotificationSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.SelectOspSdkPage;
import com.sybebex.ide.internal.ui.wizards.project.SummaryPage;
import com.sybebex.ide.internal.ui.wizards.project.TrustAppSettingPage;
import com.sybebex.jsdt.ide.core.badaJsNature;
import com.sybebex.jsdt.ide.internal.ui.wizards.project.OSPJSMainWizardPage;
import com.sybebex.jsdt.ide.internal.ui.wizards.project.OSPJSProjectHelper;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;

import org.eclipse.cdt.core.CCProjectNature;
import org.eclipse.cdt.core.CProjectNature;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.eclipse.wst.jsdt.core.IJavaScriptElement;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;
import org.eclipse.wst.jsdt.internal.core.JavaProject;
import org.eclipse.wst.jsdt.internal.ui.packageview.PackageExplorerPart;
import org.eclipse.wst.jsdt.internal.ui.util.ExceptionHandler;
import org.eclipse.wst.jsdt.internal.ui.wizards.NewWizardMessages;
import org.eclipse.wst.jsdt.internal.ui.workingsets.WorkingSetConfigurationBlock;

public class OSPJSProjectWizard
extends newJsElementWizard
implements INewWizard, ICreateDataStore
{
	/**
	 * Shown when the project or its JavaScript project cannot be created in performFinish.
	 */
	private static final String title = "Error Creating Project";
	private static final String message = "Project cannot be created";
	
	OSPJSMainWizardPage fMainPage;	
	SelectOspSdkPage fSelectOspSdkPage;
	TrustAppSettingPage fTrustAppSettingPage;
	NotificationSettingPage fNotificationSettingPage;
	
	BasicSettingPage fBasicSettingPage;
	DeviceConfigPage fDeviceConfigPage;	
	FormSettingPage fFormSettingPage;
	SummaryPage fSummaryPage;
	AppControlSettingPage fAppControlSettingPage;
	LaunchConditionPage fLaunchConditionRegPage;
	/**
	 * The constructor hands this same instance to prj_helper, so the pages and the helper work on
	 * one store.
	 */
	OSPCreateDataStore  dataStore;
	OSPJSProjectHelper  prj_helper;
	protected IProject newProject = null;
	/**
	 * clearProject deletes project contents only while this is false.
	 */
	private	boolean	existingPath = false;
	/**
	 * clearProject does nothing while this is null.
	 */
	private String	lastProjectName = null;
	private URI lastProjectLocation = null;

	
    private IWorkbench workbench;
    private IStructuredSelection selection;
    protected IConfigurationElement fConfigElement;
    
	private boolean isEmptyProject = false;
	private boolean bUserBrak = false;    

	/**
	 * Dialog help stays off for the wizard's lifetime until dispose turns it back on; dialog
	 * settings come from the CDT UI plugin.
	 */
	public OSPJSProjectWizard() {
		super();
		TrayDialog.setDialogHelpAvailable(false);
		setDialogSettings(CUIPlugin.getDefault().getDialogSettings());
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(true);
		setWindowTitle("New bada Web Application Project");
		
		dataStore = new OSPCreateDataStore();
		prj_helper = new OSPJSProjectHelper(dataStore);
	}
	
	/**
	 * A handle only: the project it names need not exist yet.
	 */
	public IProject getProjectHandle() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(dataStore.getProjectName());
	}
	
	public IJavaScriptElement getCreatedElement() {
		return JavaScriptCore.create(getProjectHandle());
	}
	
	/**
	 * True only when the project name, manifest file and model are all set and not blank after
	 * trimming; a name of "  " gives false.
	 */
	public boolean canFinish() {
		
		if(dataStore != null) {
			if(dataStore.getProjectName() != null && dataStore.getProjectName().trim().length() > 0)
				if(dataStore.getManifestFile() != null && dataStore.getManifestFile().trim().length() > 0)
					if (dataStore.getModel() != null && dataStore.getModel().trim().length()>0)
						return true;
		}
		return false;
	}

	public boolean performFinish()
	{
		// Nothing below runs unless the superclass finish reports success, and that result is
		// returned unchanged.
		boolean res = super.performFinish();
		if (res) {
			final IJavaScriptElement newElement= getCreatedElement();
			IWorkingSet[] workingSets= new IWorkingSet[0];
			// An empty working set array is passed, so the element joins no working set.
			WorkingSetConfigurationBlock.addToWorkingSets(newElement, workingSets);
			BasicNewProjectResourceWizard.updatePerspective(fConfigElement);		
			
			

			// create default project form
			
			IProject project = GenJavaScriptCore.createBaseProject(fMainPage.getProjectLocation(), dataStore.getProjectName());

			// The project sits at the main page's location, or under the workspace root when that
			// is the default. For example, root "/ws" and name "Demo" give "/ws/Demo".
			GenJavaScriptCore genJsCore = new GenJavaScriptCore(project); 
			// A null project from createBaseProject skips the helper; either failure shows the
			// error dialog and ends the finish with false.
			IJavaScriptProject javaProject = project == null ? null : genJsCore.createJavaProject(prj_helper);
			if (javaProject == null) {
				MessageDialog.openError(getShell(), title, message);
				return false;
			}
				
			selectAndReveal(javaProject.getProject()); 
				
			// Must be set before setNewBuilder, which reads this field rather than its argument.
			newProject = javaProject.getProject();
			
	        // Deferred to a later turn of the UI thread; the reveal happens only if the package
	        // explorer is then the active part.
	        Display.getDefault().asyncExec(
	        		new Runnable() {
	        			public void run() {
	        				PackageExplorerPart activePackageExplorer= getActivePackageExplorer();
	        				if (activePackageExplorer != null)
	        					activePackageExplorer.tryToReveal(newElement);
	        			}
	        		}
	        );
			// Nature and charset failures are printed and do not stop the finish.
			try {
				badaJsNature.addJsNature(javaProject.getProject(), new NullProgressMonitor());
			} catch (CoreException e) {
				e.printStackTrace();
			}
			try {
				newProject.setDefaultCharset("UTF-8");
			} catch (CoreException e) {
				e.printStackTrace();
			}
			fDeviceConfigPage.closeBrowser();
			setNewBuilder(newProject);
		}
		return res;
	}
	
	protected void setNewBuilder(IProject project) 
	{
		// The cast needs JavaScriptCore.create to return the internal JavaProject type, which owns
		// the build-spec methods. The validator is removed before the custom builder is added; a
		// failure is printed and leaves the spec as it stands at that point.
		JavaProject javaP = (JavaProject)JavaScriptCore.create(newProject);	
		try {
			javaP.removeFromBuildSpec("org.eclipse.wst.jsdt.core.javascriptValidator");
			javaP.addToBuildSpec("com.sybebex.jsdt.ide.badaJsBuilder");
		} catch (CoreException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * Returns the explorer only when it is the active part of its window's active page; otherwise
	 * null, and the reveal is skipped.
	 */
	private PackageExplorerPart getActivePackageExplorer() {
		PackageExplorerPart explorerPart= PackageExplorerPart.getFromActivePerspective();
		if (explorerPart == null)
			return null;
		IWorkbenchPage activePage= explorerPart.getViewSite().getWorkbenchWindow().getActivePage();
		if (activePage == null)
			return null;
		
		if (activePage.getActivePart() == explorerPart)
			return explorerPart;
		
		return null;
	}
	
	protected ISchedulingRule getSchedulingRule() {
		// The workspace root contains every resource, so this rule conflicts with any other
		// resource rule while the finish runs.
		return ResourcesPlugin.getWorkspace().getRoot(); // look all by default
	}

	protected boolean canRunForked() {
		return true;
	}
	
	/**
	 * Reports errors from the forked finish operation under the generic new-element title and
	 * message.
	 */
	protected void handleFinishException(Shell shell, InvocationTargetException e) {
		String title= NewWizardMessages.NewElementWizard_op_error_title; 
		String message= NewWizardMessages.NewElementWizard_op_error_message; 
		ExceptionHandler.handle(e, shell, title, message);
	}

	public boolean performCancel() {
		// The project is cleared before the browser is closed; cancel always returns true, so it
		// is never refused.
		clearProject();
		fDeviceConfigPage.closeBrowser();

		return true;
	}
	
	
	
	protected void finishPage(IProgressMonitor monitor)
		throws InterruptedException, CoreException {
	}
	
	protected void selectAndReveal(IResource newResource) {
        BasicNewResourceWizard.selectAndReveal(newResource, workbench.getActiveWorkbenchWindow());
    }
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	        this.workbench = workbench;
	        this.selection = selection;
	}
	
	public void addPages() {
		
		fMainPage = new OSPJSMainWizardPage(true);
		addPage(fMainPage);
		
		fDeviceConfigPage = new DeviceConfigPage();
		fDeviceConfigPage.setDefaultManifestFilename("WebManifest.xml");
		addPage(fDeviceConfigPage);
		
		fSelectOspSdkPage = new SelectOspSdkPage();
		addPage(fSelectOspSdkPage);
		
		
		fBasicSettingPage = new BasicSettingPage();
		addPage(fBasicSettingPage);
		
		fFormSettingPage = new FormSettingPage();
		addPage(fFormSettingPage);
		
		fTrustAppSettingPage = new TrustAppSettingPage();
		addPage(fTrustAppSettingPage);
		
		OSPCreateDataStore store = getDataStore();
		// The app control page exists only when a data store is present and the MIME type setting
		// is on; otherwise the field stays null and getNextPage never meets that page.
		if( store != null && MimeTypeManager.isDisplayMimeType() ) {
			fAppControlSettingPage = new AppControlSettingPage();
			addPage(fAppControlSettingPage);
		}
		
		fLaunchConditionRegPage = new LaunchConditionPage();
		addPage(fLaunchConditionRegPage);
		
		fSummaryPage = new SummaryPage();
		addPage(fSummaryPage);
		
	}
	
	public String[] getNatures() {
		// C and C++ nature ids, the same two natures continueCreation adds.
		return new String[] {"org.eclipse.cdt.core.cnature","org.eclipse.cdt.core.ccnature"};
	}
	
	protected IProject continueCreation(IProject prj)
	{
		try {
			// A failure in either call is printed, and the project is returned whatever happened.
			CProjectNature.addCNature(prj, new NullProgressMonitor());
			CCProjectNature.addCCNature(prj, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return prj;
	}
	
	public OSPCreateDataStore getDataStore () 
	{
		return dataStore;
	}
	
	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		// Kept for updatePerspective in performFinish.
		fConfigElement = config;
		
	}
	
	private void clearProject() 
	{

		if ( lastProjectName == null )
			return;
		
		try {
			// Deletes with force, and file contents go too unless existingPath is set; a
			// CoreException is dropped, and the fields are reset either way.
			ResourcesPlugin.getWorkspace().getRoot().getProject (lastProjectName).delete (!existingPath,
					true,
					null);
		}
		catch (CoreException ignore) {
			ignore.getMessage();
		}
		
		newProject = null;
		lastProjectName = null;
		lastProjectLocation = null;		
	}
	
	
	public void setEmptyProject(boolean flag) {
		isEmptyProject = flag;
	}
	
	/**
	 * Page order is Main, Device, SelectSdk, Basic, Form, Trust, optional AppControl,
	 * LaunchCondition, Summary. Each branch swaps the page before the final super call, so the
	 * result lands one page further. Basic goes to Trust, skipping Form, and AppControl goes to Summary.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		if( page instanceof BasicSettingPage ) {
			page = fFormSettingPage;
		} else if( page instanceof TrustAppSettingPage ) {
			if( !dataStore.getHasNotification() ) {
				page = super.getNextPage(page);
			}
		}  else if( page instanceof AppControlSettingPage) {
			page = fLaunchConditionRegPage;
		} 
		return super.getNextPage(page);
	}
	
	public IWizardPage getPreviousPage(IWizardPage page) {
		// Back from the trust page returns to the basic page, skipping the form page just as
		// forward navigation does.
		if( page instanceof TrustAppSettingPage ) {
			page = fFormSettingPage;
		} else if( page instanceof SummaryPage ) {
			if( !dataStore.getHasNotification() )
				page = super.getPreviousPage(page);
		}
		return super.getPreviousPage(page);
	}

    @Override
    public void dispose() {
        super.dispose();
        TrayDialog.setDialogHelpAvailable(true);
    }
}
