package com.sybebex.ide.resource.wizard;

import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.resourceexplorer.TreeObject;

import java.io.File;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Inserts an image file into the checked folders of the Resource Explorer project's Res folder;
 * a folder that holds an image of that name already keeps it.
 */
public class OspInsertImageWizard extends Wizard implements INewWizard {
	private OspImageMainWizardPage mainPage;

	public OspInsertImageWizard() {
		setWindowTitle("Insert Image");
	}

	/** Shows the Resource Explorer (its project is the one the image goes into). */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		ResourceExplorer.showView(selection);
	}

	@Override
	public void addPages() {
		mainPage = new OspImageMainWizardPage("OspImageMainWizardPage", this);
		addPage(mainPage);
	}

	@Override
	public boolean performFinish() {
		ResourceExplorer view = ResourceExplorer.getResourceView();
		File image = mainPage.getFile();
		if (view == null || image == null)
			return false;
		for (String folder : OspInsertFormWizard.getCheckedScreens(mainPage.getTree())) {
			File dir = new File(view.getProjectDir() + folder);
			File target = new File(dir, image.getName());
			if (!dir.isDirectory() && !dir.mkdirs())
				return false;
			if (!target.exists() && !TreeObject.copyFile(image, target))
				return false;
		}
		ResourceExplorer.refreshProject();
		view.refreshTree(true);
		return true;
	}
}
