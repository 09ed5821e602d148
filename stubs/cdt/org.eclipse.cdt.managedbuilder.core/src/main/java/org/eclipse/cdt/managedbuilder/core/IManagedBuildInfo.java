/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo (CDT managed build, not
 * served): the build information of a project.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedBuildInfo {

	IManagedProject getManagedProject();

	/** The active configuration of the project. */
	IConfiguration getDefaultConfiguration();
}
