package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Inserts a form into the checked resolutions of the Resource Explorer's project: a form file
 * Res/&lt;screen&gt;/&lt;id&gt;.xml for each, written at once, then the explorer shows it.
 */
public class OspInsertFormWizard extends Wizard implements INewWizard {
	private OspFormMainWizardPage mainPage;

	public OspInsertFormWizard() {
		setWindowTitle("Insert Form");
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
		mainPage = new OspFormMainWizardPage("OspFormMainWizardPage", this);
		addPage(mainPage);
	}

	@Override
	public boolean canFinish() {
		return getManager() != null && super.canFinish();
	}

	@Override
	public boolean performFinish() {
		OspResourceManager manager = getManager();
		String id = mainPage.getFormId();
		for (String screen : getCheckedScreens(mainPage.getTree())) {
			manager.insertForm(screen, id);
			if (!manager.saveFormXML(screen, "", id))
				return false;
		}
		ResourceExplorer.refreshProject();
		ResourceExplorer.getResourceView().refreshTree(false);
		return true;
	}

	/** The checked resolutions that do not hold the frame yet (greyed ones do). */
	static List<String> getCheckedScreens(Tree tree) {
		List<String> screens = new ArrayList<String>();
		for (TreeItem group : tree.getItems())
			for (TreeItem item : group.getItems())
				if (item.getChecked() && !item.getGrayed())
					screens.add(item.getText());
		return screens;
	}
}
