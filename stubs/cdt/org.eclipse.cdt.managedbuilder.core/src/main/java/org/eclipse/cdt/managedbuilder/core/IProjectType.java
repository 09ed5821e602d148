/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IProjectType (CDT managed build, not served): a
 * projectType of the buildDefinitions extension with its configurations.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IProjectType extends IBuildObject {

	IConfiguration[] getConfigurations();
}
