/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.ITool (CDT managed build, not served): a build
 * tool (compiler, linker) with its command and options.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface ITool extends IHoldsOptions {

	String getToolCommand();

	void setToolCommand(String command);

	String getCommandLinePattern();

	void setCommandLinePattern(String pattern);

	boolean getCustomBuildStep();
}
