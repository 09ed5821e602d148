/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.internal.core.JavaProject (not served): the
 * JavaScript project of a workspace project, and the builders of its build spec.
 */
package org.eclipse.wst.jsdt.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;

public class JavaProject extends PlatformObject implements IJavaScriptProject {
	private final IProject project;

	public JavaProject(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	/** Appends the builder to the project's build spec unless it is there already. */
	public void addToBuildSpec(String builderID) throws CoreException {
		IProjectDescription description = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>(List.of(description.getBuildSpec()));
		for (ICommand command : commands) {
			if (command.getBuilderName().equals(builderID)) {
				return;
			}
		}
		ICommand command = description.newCommand();
		command.setBuilderName(builderID);
		commands.add(command);
		description.setBuildSpec(commands.toArray(new ICommand[0]));
		project.setDescription(description, null);
	}

	/** Removes the builder from the project's build spec. */
	public void removeFromBuildSpec(String builderID) throws CoreException {
		IProjectDescription description = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>(List.of(description.getBuildSpec()));
		if (commands.removeIf(command -> command.getBuilderName().equals(builderID))) {
			description.setBuildSpec(commands.toArray(new ICommand[0]));
			project.setDescription(description, null);
		}
	}

	/** Adapts to its project, so that working sets can hold it. */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(project)) {
			return adapter.cast(project);
		}
		return super.getAdapter(adapter);
	}
}
