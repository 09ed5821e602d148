package com.sybebex.ide.internal.ui.wizards.project;

import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Copies a disk file into a project.
 */
public class TemplateHelper {
	/**
	 * @param path the disk file ("\" or "/" separated)
	 * @param name its project-relative name
	 * @param refresh whether to refresh the project afterwards
	 */
	public static boolean copyFileToProject(IProject project, String path, String name, boolean refresh) {
		File src = new File(WorkspaceUtils.convertPlatformSpecific(path));
		if (!src.isFile() || !new TemplateGenerator().copyFileToProject(project, src.getPath(), name)) {
			return false;
		}
		if (refresh) {
			try {
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
