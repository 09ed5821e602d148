/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IFolderInfo (CDT managed build, not served).
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IFolderInfo extends IResourceInfo {

	IToolChain getToolChain();

	/** The tool with this id, or null. */
	ITool getTool(String id);

	/** The tools that apply to the project's sources. */
	ITool[] getFilteredTools();
}
