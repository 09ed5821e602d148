/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IManagedProject (CDT managed build, not served):
 * the build model of one project.
 */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

public interface IManagedProject extends IBuildObject {

	IResource getOwner();

	IProjectType getProjectType();

	/** Adds a configuration derived from the defined configuration parent, with this id. */
	IConfiguration createConfiguration(IConfiguration parent, String id) throws BuildException;
}
