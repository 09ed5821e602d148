package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.IdePlugin;

import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * The first page of the new bada C++ project wizards: project name and location. It sets the
 * project type and its tool chain in the data store (createDynamicGroup; an empty project by
 * default) and passes the project name on.
 */
public class OSPMainWizardPage extends WizardNewProjectCreationPage {
	private final boolean isEmptyProject;

	public OSPMainWizardPage(boolean bEmptyProject) {
		super("OSPMainWizardPage");
		isEmptyProject = bEmptyProject;
		setTitle("bada Project");
		setDescription("Create a new bada C++ project.");
		setImageDescriptor(IdePlugin.createImageDescriptor("icons/wizard/app_wizard.bmp"));
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		createDynamicGroup((Composite) getControl());
		setPageComplete(validatePage());
		setErrorMessage(null);
		setMessage(null);
	}

	/**
	 * Adds what a kind of project needs below the name and location; here: the empty project type
	 * (4) or, when not empty, the last type created.
	 */
	protected void createDynamicGroup(Composite parent) {
		int type = isEmptyProject ? 4 : IdePlugin.getDefault().getLastCreatedProjectType();
		setToolChains(type);
		getDataStore().setProjectType(type);
	}

	/**
	 * The first bada tool chain of the type's artifact becomes the project's.
	 */
	protected void setToolChains(int type) {
		IToolChain[] tc = ToolChainUtil.getOSPToolChains(true, OSPCreateDataStore.convArtifactType(type));
		if (tc.length > 0 && getDataStore() != null) {
			getDataStore().setToolChain(tc[0]);
		}
	}

	public OSPCreateDataStore getDataStore() {
		IWizard wizard = getWizard();
		return wizard instanceof ICreateDataStore ? ((ICreateDataStore) wizard).getDataStore() : null;
	}

	@Override
	protected boolean validatePage() {
		if (!super.validatePage()) {
			return false;
		}
		if (getDataStore() != null) {
			getDataStore().setProjectName(getProjectName());
		}
		return true;
	}
}
