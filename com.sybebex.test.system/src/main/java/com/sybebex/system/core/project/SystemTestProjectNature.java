package com.sybebex.system.core.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature that marks a system-test project (SystemUIMessage.SystemTestNature_ID); it adds no
 * builder.
 */
public class SystemTestProjectNature implements IProjectNature {
	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
