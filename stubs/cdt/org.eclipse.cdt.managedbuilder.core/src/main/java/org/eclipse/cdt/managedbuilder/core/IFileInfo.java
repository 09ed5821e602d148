/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IFileInfo (CDT managed build, not served).
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IFileInfo extends IResourceInfo {

	/** The tools that build this file. */
	ITool[] getToolsToInvoke();
}
