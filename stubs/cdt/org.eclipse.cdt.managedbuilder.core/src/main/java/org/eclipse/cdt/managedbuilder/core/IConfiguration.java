/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IConfiguration (CDT managed build, not served):
 * a build configuration (e.g. Target-Debug). Defined in the buildDefinitions extension; a project's
 * configuration derives from one of those and keeps its own option values.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public interface IConfiguration extends IBuildObject {

	/** The defined configuration a project's configuration derives from; null for a defined one. */
	IConfiguration getParent();

	IProjectType getProjectType();

	/** The project of a project's configuration; null for a defined one. */
	IResource getOwner();

	IToolChain getToolChain();

	IFolderInfo getRootFolderInfo();

	ITool[] getTools();

	ITool getTool(String id);

	/** The info of path, or (not exactPath) of its nearest folder that has one. */
	IResourceInfo getResourceInfo(IPath path, boolean exactPath);

	IFileInfo createFileInfo(IPath path);

	IFileInfo createFileInfo(IPath path, IFolderInfo base, ITool baseTool, String id, String name);

	IFolderInfo createFolderInfo(IPath path);

	IFolderInfo createFolderInfo(IPath path, IFolderInfo base, String id, String name);
}
