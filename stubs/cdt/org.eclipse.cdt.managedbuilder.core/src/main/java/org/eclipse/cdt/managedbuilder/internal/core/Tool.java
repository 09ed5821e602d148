/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.Tool (CDT managed build, not served):
 * a <tool> of the buildDefinitions extension (id, name, command, commandLinePattern, superClass and
 * <option> children), or its copy in a project's configuration.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IConfigurationElement;

public class Tool extends HoldsOptions implements ITool {

	private String command;
	private String commandLinePattern;

	Tool(IConfigurationElement element, Tool superClass) {
		define(element, superClass);
		command = element.getAttribute("command");
		commandLinePattern = element.getAttribute("commandLinePattern");
		if (superClass != null) {
			if (command == null) {
				command = superClass.command;
			}
			if (commandLinePattern == null) {
				commandLinePattern = superClass.commandLinePattern;
			}
		}
	}

	Tool(Tool source, ResourceInfo rc) {
		copyFrom(source, rc);
		command = source.command;
		commandLinePattern = source.commandLinePattern;
	}

	@Override
	public String getToolCommand() {
		return command;
	}

	@Override
	public void setToolCommand(String command) {
		this.command = command;
	}

	@Override
	public String getCommandLinePattern() {
		return commandLinePattern;
	}

	@Override
	public void setCommandLinePattern(String pattern) {
		commandLinePattern = pattern;
	}

	/** Tools come from the definitions only; none is a custom build step. */
	@Override
	public boolean getCustomBuildStep() {
		return false;
	}
}
