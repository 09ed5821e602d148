package com.sybebex.ide.wizards;

import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.MimeTypeManager;
import com.sybebex.ide.internal.ui.wizards.project.AppControlSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.AutoScrollingSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.BasicSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.DeviceConfigPage;
import com.sybebex.ide.internal.ui.wizards.project.ICreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.LaunchConditionPage;
import com.sybebex.ide.internal.ui.wizards.project.NotificationSettingPage;
import com.sybebex.ide.internal.ui.wizards.project.OSPCreateDataStore;
import com.sybebex.ide.internal.ui.wizards.project.OSPMainWizardPage;
import com.sybebex.ide.internal.ui.wizards.project.OSPProjectHelper;
import com.sybebex.ide.internal.ui.wizards.project.SelectConfigPage;
import com.sybebex.ide.internal.ui.wizards.project.SelectOspSdkPage;
import com.sybebex.ide.internal.ui.wizards.project.SummaryPage;
import com.sybebex.ide.internal.ui.wizards.project.TrustAppSettingPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * The new bada C++ project wizard (an empty project unless a subclass makes another kind): its
 * pages fill the data store; getProject creates the CDT project, performFinish writes its files
 * through the project helper. Cancel removes a project already created.
 */
public class OSPCCProjectWizard extends BasicNewResourceWizard implements ICreateDataStore, IExecutableExtension {
	protected OSPMainWizardPage fMainPage;
	protected DeviceConfigPage fDeviceConfigPage;
	protected SelectOspSdkPage fSelectOspSdkPage;
	protected BasicSettingPage fBasicSettingPage;
	protected AutoScrollingSettingPage fAutoScrollingSettingPage;
	protected TrustAppSettingPage fTrustAppSettingPage;
	protected NotificationSettingPage fNotificationSettingPage;
	protected AppControlSettingPage fAppControlSettingPage;
	protected LaunchConditionPage fLaunchConditionRegPage;
	protected SelectConfigPage fSelectConfigPage;
	protected SummaryPage fSummaryPage;

	protected OSPCreateDataStore dataStore = new OSPCreateDataStore();
	protected OSPProjectHelper prj_helper = new OSPProjectHelper(dataStore);

	private IProject newProject = null;
	private IConfigurationElement fConfigElement;
	private boolean isEmptyProject = false;

	public OSPCCProjectWizard() {
		setNeedsProgressMonitor(true);
		setForcePreviousAndNextButtons(true);
		setWindowTitle("New bada C++ Project");
	}

	public void setEmptyProject(boolean flag) {
		isEmptyProject = flag;
	}

	public OSPCreateDataStore getDataStore() {
		return dataStore;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		fConfigElement = config;
	}

	@Override
	public void addPages() {
		fMainPage = new OSPMainWizardPage(isEmptyProject);
		addPage(fMainPage);
		fDeviceConfigPage = new DeviceConfigPage();
		addPage(fDeviceConfigPage);
		fSelectOspSdkPage = new SelectOspSdkPage();
		addPage(fSelectOspSdkPage);
		fBasicSettingPage = new BasicSettingPage();
		addPage(fBasicSettingPage);
		fAutoScrollingSettingPage = new AutoScrollingSettingPage();
		addPage(fAutoScrollingSettingPage);
		if (IConstants.isNewVersion) {
			fTrustAppSettingPage = new TrustAppSettingPage();
			addPage(fTrustAppSettingPage);
			fNotificationSettingPage = new NotificationSettingPage();
			addPage(fNotificationSettingPage);
			if (MimeTypeManager.isDisplayMimeType()) {
				fAppControlSettingPage = new AppControlSettingPage();
				addPage(fAppControlSettingPage);
			}
			fLaunchConditionRegPage = new LaunchConditionPage();
			addPage(fLaunchConditionRegPage);
		}
		fSelectConfigPage = new SelectConfigPage();
		addPage(fSelectConfigPage);
		fSummaryPage = new SummaryPage();
		addPage(fSummaryPage);
	}

	/**
	 * The project of the main page, created (as a CDT project with its bada configurations and
	 * folders) on the first call.
	 *
	 * @param defaults unused: the main page's location is always taken
	 */
	public IProject getProject(boolean defaults) {
		if (newProject == null) {
			final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(fMainPage.getProjectName());
			final IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			if (!fMainPage.useDefaults()) {
				description.setLocationURI(fMainPage.getLocationURI());
			}
			try {
				getContainer().run(false, true, new WorkspaceModifyOperation() {
					protected void execute(IProgressMonitor monitor) throws CoreException {
						project.create(description, monitor);
						project.open(monitor);
					}
				});
				newProject = project;
				// CDT applies the project description itself, outside a workspace operation
				prj_helper.createCProject(project, null);
			} catch (InvocationTargetException e) {
				MessageDialog.openError(getShell(), "Error Creating Project", e.getCause().getMessage());
			} catch (CoreException e) {
				MessageDialog.openError(getShell(), "Error Creating Project", e.getMessage());
				clearProject();
			} catch (InterruptedException e) {
				return null;
			}
		}
		return newProject;
	}

	/**
	 * Deletes the project created so far, with its files.
	 */
	protected void clearProject() {
		if (newProject == null) {
			return;
		}
		try {
			newProject.delete(true, true, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		newProject = null;
	}

	/**
	 * Handles a project name with a meaning of its own; true when it did (and no project is to
	 * be made).
	 */
	public boolean checkEsterEgg() {
		return false;
	}

	@Override
	public boolean performFinish() {
		if (checkEsterEgg()) {
			return true;
		}
		final IProject project = getProject(true);
		if (project == null) {
			return false;
		}
		try {
			getContainer().run(false, true, new WorkspaceModifyOperation() {
				protected void execute(IProgressMonitor monitor) throws CoreException {
					prj_helper.createProject(project);
					project.setDefaultCharset("UTF-8", monitor);
				}
			});
		} catch (InvocationTargetException e) {
			MessageDialog.openError(getShell(), "Error Creating Project", e.getCause().getMessage());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		fDeviceConfigPage.closeBrowser();
		IdePlugin.getDefault().setLastCreatedProjectType(dataStore.getProjectType());
		BasicNewProjectResourceWizard.updatePerspective(fConfigElement);
		selectAndReveal(project);
		return true;
	}

	@Override
	public boolean performCancel() {
		clearProject();
		fDeviceConfigPage.closeBrowser();
		return true;
	}
}
