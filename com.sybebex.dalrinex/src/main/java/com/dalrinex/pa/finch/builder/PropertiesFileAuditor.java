package com.dalrinex.pa.finch.builder;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.actions.FinchActionMarker;

import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The project builder that a scan adds to each scanned project (FinchActionMarker.BUILDER_ID).
 * Scans run from the actions, so a build leaves the results as they are.
 */
public class PropertiesFileAuditor extends IncrementalProjectBuilder {

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) {
		return null;
	}

	/**
	 * Appends the builder to the project's build spec unless it is there already.
	 */
	public static void addBuilderToProject(IProject project) {
		if (!project.isOpen())
			return;
		try {
			IProjectDescription description = project.getDescription();
			ICommand[] commands = description.getBuildSpec();
			for (ICommand command : commands) {
				if (FinchActionMarker.BUILDER_ID.equals(command.getBuilderName()))
					return;
			}
			ICommand command = description.newCommand();
			command.setBuilderName(FinchActionMarker.BUILDER_ID);
			ICommand[] newCommands = new ICommand[commands.length + 1];
			System.arraycopy(commands, 0, newCommands, 0, commands.length);
			newCommands[commands.length] = command;
			description.setBuildSpec(newCommands);
			project.setDescription(description, null);
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
	}
}
