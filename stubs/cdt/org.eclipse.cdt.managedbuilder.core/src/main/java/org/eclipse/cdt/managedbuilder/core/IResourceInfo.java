/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IResourceInfo (CDT managed build, not served):
 * the build settings of a configuration for one folder or file (the project root included).
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.runtime.IPath;

public interface IResourceInfo extends IBuildObject {

	IConfiguration getParent();

	/** Project-relative path; empty for the project root. */
	IPath getPath();

	ITool[] getTools();

	IOption setOption(IHoldsOptions holder, IOption option, boolean value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException;
}
