package com.sybebex.system.core.project;

/**
 * Checks of the new system-test project page: name, existing project, location.
 */
public interface ISystemTestProjectValidator {

	public boolean validateProjectName(String projectName);

	public boolean hasProject(String projectName);

	public boolean validateLocation(String location);
}
