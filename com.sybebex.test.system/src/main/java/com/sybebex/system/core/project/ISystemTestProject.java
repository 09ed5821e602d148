/*
 * Declares steps for building a system test project from wizard context: the project, top-level
 * and nested folders, and a manifest file; all but project creation report success as a boolean.
 */
package com.sybebex.system.core.project;

import com.sybebex.system.internal.ui.wizard.model.NewSystemTestProjectContext;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

public interface ISystemTestProject {

	public boolean createSystemTestProject(NewSystemTestProjectContext context);
		
	public IProject createNewProject(NewSystemTestProjectContext context);
		
	public boolean createFolderInProject(IProject project, String folderName);
	public boolean createSubFolder(IFolder projectFolder, String folderName);
	
	public boolean createManifestFile(IProject project);

}
