package com.sybebex.system.core.project;

import com.sybebex.system.core.ManifestXmlStore;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.wizard.model.NewSystemTestProjectContext;
import com.sybebex.system.model.EventGroup;
import com.sybebex.system.model.ManifestContext;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Builds a system-test project: the project with the system-test nature, its test group folder and
 * a manifest holding one test group.
 */
public class SystemTestProject implements ISystemTestProject {

	public boolean createSystemTestProject(NewSystemTestProjectContext context) {
		IProject project = createNewProject(context);
		return project != null && createFolderInProject(project, SystemUIMessage.SystemTestNewWizard_testGroupName)
				&& createManifestFile(project);
	}

	/**
	 * A location equal to the workspace root means the default location.
	 */
	public IProject createNewProject(NewSystemTestProjectContext context) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(context.getProjectName());
		IProjectDescription description = workspace.newProjectDescription(project.getName());
		if (context.getLocationPath() != null && !context.getLocationPath().equals(workspace.getRoot().getLocation())) {
			description.setLocation(context.getLocationPath());
		}
		description.setNatureIds(new String[] { SystemUIMessage.SystemTestNature_ID });
		try {
			if (!project.exists()) {
				project.create(description, null);
			}
			project.open(null);
			context.setProject(project);
			return project;
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean createFolderInProject(IProject project, String folderName) {
		IFolder folder = project.getFolder(folderName);
		try {
			if (!folder.exists()) {
				folder.create(true, true, null);
			}
			return true;
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean createSubFolder(IFolder projectFolder, String folderName) {
		IFolder folder = projectFolder.getFolder(folderName);
		try {
			if (!folder.exists()) {
				folder.create(true, true, null);
			}
			return true;
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes the manifest at the project root with the project's name and location and one test
	 * group, the group that new test cases go to.
	 */
	public boolean createManifestFile(IProject project) {
		ManifestContext context = new ManifestContext();
		context.setProjectName(project.getName());
		context.setProjectLocation(project.getLocation().toOSString());
		EventGroup group = new EventGroup();
		group.setId("TestSuite");
		group.setName("TestSuite");
		group.setDescription("TestSuite");
		context.addEventGroup(group);
		ManifestXmlStore store = new ManifestXmlStore(project);
		store.setManifestContext(context);
		return store.saveManifestContext();
	}
}
