package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Inserts a popup into the checked resolutions of the Resource Explorer's project: a popup file
 * Res/&lt;screen&gt;/&lt;id&gt;.xml for each, written at once, then the explorer shows it.
 */
public class OspInsertPopupWizard extends Wizard implements INewWizard {
	private OspPopupMainWizardPage mainPage;

	public OspInsertPopupWizard() {
		setWindowTitle("Insert Popup");
	}

	/** Shows the Resource Explorer (its project is the one the frame goes into). */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		ResourceExplorer.showView(selection);
	}

	/** The resources of the Resource Explorer's project. */
	public OspResourceManager getManager() {
		ResourceExplorer view = ResourceExplorer.getResourceView();
		return view == null ? null : view.getManager();
	}

	@Override
	public void addPages() {
		mainPage = new OspPopupMainWizardPage("OspPopupMainWizardPage", this);
		addPage(mainPage);
	}

	@Override
	public boolean canFinish() {
		return getManager() != null && super.canFinish();
	}

	@Override
	public boolean performFinish() {
		OspResourceManager manager = getManager();
		String id = mainPage.getPopupId();
		for (String screen : OspInsertFormWizard.getCheckedScreens(mainPage.getTree())) {
			manager.insertPopup(screen, id);
			if (!manager.savePopupXML(screen, "", id))
				return false;
		}
		ResourceExplorer.refreshProject();
		ResourceExplorer.getResourceView().refreshTree(false);
		return true;
	}
}
