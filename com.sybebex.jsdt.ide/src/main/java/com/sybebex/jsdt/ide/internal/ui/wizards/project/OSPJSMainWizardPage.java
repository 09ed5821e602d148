/*
 * Provides the first page of a new-project wizard on top of the standard name-and-location page.
 * It adds a tree of project templates grouped under "Application" and "Library", and an extra
 * check of the project name and target location. Project name, project type and tool chain go into
 * a data store, which getDataStore obtains from the hosting wizard, so the page must be attached
 * to a wizard before its controls are built or validated. Choosing a template runs
 * templateTreeSelectChanged, which updates the store, the tool chain and the description text,
 * then revalidates the page.
 */
package com.sybebex.jsdt.ide.internal.ui.wizards.project;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.internal.ui.wizards.project.ICreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.ToolChainUtil;
import com.sybebex.jsdt.ide.JSIdePlugin;

import java.net.URI;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.newui.ProjectContentsArea;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class OSPJSMainWizardPage extends WizardNewProjectCreationPage {
	/**
	 * GUI Components of Create Project Page
	 */
	private Tree fTemplTree;
	/**
	 * Shows the description of the chosen project type; only templateTreeSelectChanged writes it.
	 */
	private Text fMsgTxt;

	private static final Image IMG_CATEGORY = null;
	private static final Image IMG_ITEM = null;
	
	/**
	 * Used for create project data.
	 */
	private OSPCreateDataStore dataStore = null;

	/**
	 * When true, fillTree preselects type 4 instead of the type last created through the plugin.
	 */
	private boolean isEmptyProject = false;
	
	/**
	 * Constructor for OSPJSMainWizardPage.
	 * @param isEmptyProject
	 */
	public OSPJSMainWizardPage(boolean isEmptyProject) {
		super("OSPMainWizardPage");
		
		this.isEmptyProject = isEmptyProject;
		setTitle("bada Project"); //$NON-NLS-1$
		setDescription("Create a new bada Web application project."); //$NON-NLS-1$
		
		// The banner image is loaded from the plugin's own icon folder.
		ImageDescriptor imageDesc = JSIdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp");
	
		setImageDescriptor(imageDesc);
	}

	/**
	 * Builds the template tree. Each item's data is an Integer project type code that
	 * templateTreeSelectChanged reads back. The category rows use 10 and 11 so that they differ
	 * from every item code, and OSPJSProjectHelper.isTypeValid decides whether a code gets a tool
	 * chain.
	 */
	private void fillTree() {
		// Application
		TreeItem ti_osp = new TreeItem(fTemplTree, SWT.NONE);
		ti_osp.setText("Application");
		ti_osp.setImage(IMG_CATEGORY);
		ti_osp.setData(10);
		// Frame application
		TreeItem ti_app_frame = null;
		// The frame item exists only when isFrameApp is set; otherwise ti_app_frame stays null,
		// and the switch below must not pick it.
		if (IConstants.isFrameApp) {
			ti_app_frame = new TreeItem(ti_osp, SWT.NONE);
			ti_app_frame.setText(OSPJSProjectHelper
					.getProjectTypeLabel(0));
			ti_app_frame.setImage(IMG_ITEM);
			ti_app_frame.setData(0);
		}

		// Form application
		TreeItem ti_app_form = new TreeItem(ti_osp, SWT.NONE);
		ti_app_form.setText(OSPJSProjectHelper
				.getProjectTypeLabel(1));
		ti_app_form.setImage(IMG_ITEM);
		ti_app_form.setData(1);

		//Flash Application
		TreeItem ti_app_flash = null;
		// The flash and web items are created only when isNewVersion is set, and the switch checks
		// the same flag before choosing them.
		if(IConstants.isNewVersion){
			ti_app_flash = new TreeItem(ti_osp, SWT.NONE);
			ti_app_flash.setText(OSPJSProjectHelper
		                         .getProjectTypeLabel(5));
			ti_app_flash.setImage(IMG_ITEM);
			ti_app_flash.setData(5);
		}
		
		TreeItem ti_app_web = null;
		if(IConstants.isNewVersion){
			ti_app_web  = new TreeItem(ti_osp,SWT.NONE);
			ti_app_web.setText(OSPJSProjectHelper
					.getProjectTypeLabel(6));
			ti_app_web.setImage(IMG_ITEM);
			ti_app_web.setData(6);
		}
		
		TreeItem ti_app_empty  = new TreeItem(ti_osp,SWT.NONE);
		ti_app_empty.setText(OSPJSProjectHelper
				.getProjectTypeLabel(4));
		ti_app_empty.setImage(IMG_ITEM);
		ti_app_empty.setData(4);
		ti_osp.setExpanded(true);

		// Library
		TreeItem ti_lib = new TreeItem(fTemplTree, SWT.NONE);
		ti_lib.setText("Library");
		ti_lib.setImage(IMG_CATEGORY);
		ti_lib.setData(11);

		// Library(Shared)
		TreeItem ti_lib_sh = new TreeItem(ti_lib, SWT.NONE);
		ti_lib_sh.setText(OSPJSProjectHelper
				.getProjectTypeLabel(3));
		ti_lib_sh.setImage(IMG_ITEM);
		ti_lib_sh.setData(3);

		// Library(Static)
		TreeItem ti_lib_st = new TreeItem(ti_lib, SWT.NONE);
		ti_lib_st.setText(OSPJSProjectHelper
				.getProjectTypeLabel(2));
		ti_lib_st.setImage(IMG_ITEM);
		ti_lib_st.setData(2);
		
		ti_lib.setExpanded(true);

		// The preselected type is 4 for an empty project, otherwise the plugin's last created
		// type.
		int type = 0;
		if( isEmptyProject )
		{
			type = 4;
		}
		else
		{
			type = JSIdePlugin.getDefault().getLastCreatedProjectType();
		}
		TreeItem selected = null;
			
		// Maps the type code to an item and falls back when that item was not created. For
		// example, type 5 with isNewVersion false and isFrameApp false selects the form item.
		// Codes without their own case, such as 10 or 11, fall to default and select frame or
		// form.
		switch (type) {
		case 0:
			if(IConstants.isFrameApp){
				selected = ti_app_frame;
				break;
			}else{//If frame is not supported this sdk version
				selected = ti_app_form;
				break;
			}
		case 1:
			selected = ti_app_form;
			break;
		 
		case 3:
			selected = ti_lib_sh;
			break;
		case 2:
			selected = ti_lib_st;
			break;
		case 4:
			selected = ti_app_empty;
			break;
		case 5:
			if(IConstants.isNewVersion){
				selected = ti_app_flash;
				break;
			}else{
				if(IConstants.isFrameApp){
					selected = ti_app_frame;
					break;
				}else{//If frame is not supported this sdk version
					selected = ti_app_form;
					break;
				}
			}
		case 6:
			if(IConstants.isNewVersion){
				selected = ti_app_web;
				break;
			}else{
				if(IConstants.isFrameApp){
					selected = ti_app_frame;
					break;
				}else{//If frame is not supported this sdk version
					selected = ti_app_form;
					break;
				} }
		default:
			if(IConstants.isFrameApp){
				selected = ti_app_frame;
				break;
			}else{//If frame is not supported this sdk version
				selected = ti_app_form;
				break;
			}
		}

		// Selecting an item in code does not fire SWT's selection event, so the handler is called
		// directly to update the store and the description.
		fTemplTree.select(selected);
		
		templateTreeSelectChanged();
	}

	/**
	 * Tool chains matching the most recent type; setToolChains fills it.
	 */
	private IToolChain[] tc = null;

	private void setToolChains(int type) {
		// The first matching chain becomes the store's tool chain. An empty result leaves the
		// store's previous chain as it was.
		tc = ToolChainUtil.getOSPToolChains(true, OSPCreateDataStore.convArtifactType(type));
		if (tc.length > 0) {
			OSPCreateDataStore store = getDataStore();
			if(store != null)
			{
				store.setToolChain(tc[0]);
			}
		}
	}

	/**
	 * A non-null error marks the page incomplete. A null error triggers a full validatePage, so
	 * completion follows all the checks and not only the reported field.
	 */
	private ProjectContentsArea.IErrorMessageReporter getErrorReporter() {
		return new ProjectContentsArea.IErrorMessageReporter() {
			public void reportError(String errorMessage) {
				setErrorMessage(errorMessage);
				boolean valid = errorMessage == null;
				if (valid)
					valid = validatePage();
				OSPJSMainWizardPage.this.setPageComplete(valid);
			}

		};
	}
	
	/**
	 * Get the Data Store which was used in whole project creational
	 * wizard perspective.
	 * 
	 * @return : the Data Store.
	 */
	protected OSPCreateDataStore getDataStore()
	{
		// Returns the field when it has been set; otherwise the wizard supplies the store if it
		// implements ICreateDataStore, else the result is null.
		if( dataStore == null )
		{
			IWizard wiz = getWizard();
			if( wiz instanceof ICreateDataStore )
			{
				return ((ICreateDataStore)wiz).getDataStore();
			}
			else
			{
				return null;
			}
		}
		else
		{
			return dataStore;
		}
	}

	private void templateTreeSelectChanged() {
		TreeItem[] tis = fTemplTree.getSelection();
		if (tis != null && tis.length > 0) {
			// Only the first selected item counts. Its data must be an Integer type code.
			Object obj = tis[0].getData();
			if (obj instanceof Integer) {
				OSPCreateDataStore store = getDataStore();
				int type = (Integer) obj;
				if(store != null)
				{
					store.setProjectType(type);
				}
				if (OSPJSProjectHelper.isTypeValid(type))
					setToolChains(type);
				fMsgTxt.setText(OSPJSProjectHelper.getProjectTypeDesc(type));
			}
		}
		// Runs even when nothing is selected, so page completion always reflects the current
		// input.
		setPageComplete(validatePage());
	}

	public URI getProjectLocation() {
		// Returns null for the default location, which validatePage reads as the workspace root
		// plus the project name.
		return useDefaults() ? null : getLocationURI();
	}
	
	/**
	 * Sets the project type in the data store and validates the page.
	 * @see WizardPage
	 */
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

		OSPCreateDataStore store = getDataStore();
		// Sets type 6 as the initial type in the store.
		store.setProjectType(6);
		
		// Update validation result
		setPageComplete(validatePage());
		// Clears the texts that validatePage may have set, so the page opens without an error even
		// when the empty name fails validation.
		setErrorMessage(null);
		setMessage(null);
	}
	
	/**
	 * Validate Name & Location field of Type Page
	 * @see WizardPage
	 */
	@Override
	protected boolean validatePage() {
		setMessage(null);

		if (!super.validatePage())
			return false;

		//Check for # symbol
		if(getProjectName().indexOf(0x23)>=0){
			setErrorMessage("Project name cannot contain special symbol"); //$NON-NLS-1$
			return false;
		}
		
		//Check for , symbol
		if(getProjectName().indexOf(0x2C)>=0){
			setErrorMessage("Project name cannot contain special symbol"); //$NON-NLS-1$
			return false;
		}

		IProject handle = getProjectHandle();
		try{
			URI p = getProjectLocation();
			IFileStore fs;
			// With the default location, the target is a child of the workspace root named after
			// the project.
			if(p == null){
				fs = EFS.getStore(ResourcesPlugin.getWorkspace().getRoot().getLocationURI());
				fs = fs.getChild(getProjectName());
			}else{
				fs = EFS.getStore(p);
			}
			
			IFileInfo f = fs.fetchInfo();
			// Any existing file or directory at the target blocks creation; the message says which
			// of the two it is.
			if(f.exists()){
				if(f.isDirectory()){
					setErrorMessage("Directory with specified name already exists."); //$NON-NLS-1$
				}else{
					setErrorMessage("File with specified name already exists."); //$NON-NLS-1$
				}
				return false;
			}
			
		}catch(CoreException e){
			// A failing file-store lookup is only logged, and validation goes on as if the target
			// were free.
			CUIPlugin.log(e.getStatus());
		}
		
		// Pass the project name on to the data store
		OSPCreateDataStore store = getDataStore();
		
		// The name is copied on every validation, so the store follows the text field as the user
		// types.
		if(store != null)
		{
			store.setProjectName(getProjectName());
		}
		
		if (!OSPJSProjectHelper.isTypeValid(store.getProjectType())) {
			setErrorMessage("Select a projct type."); //$NON-NLS-1$
			return false;
		}

		// A custom location is also checked by the workspace rules, and the first problem's
		// message is shown.
		if (!useDefaults()) {
			IStatus locationStatus = ResourcesPlugin.getWorkspace().validateProjectLocationURI(handle,
					getLocationURI());
			if (!locationStatus.isOK()) {
				setErrorMessage(locationStatus.getMessage());
				return false;
			}
		}

		// Every check passed, so any earlier error text is removed.
		setErrorMessage(null);
		return true;
	}
}
