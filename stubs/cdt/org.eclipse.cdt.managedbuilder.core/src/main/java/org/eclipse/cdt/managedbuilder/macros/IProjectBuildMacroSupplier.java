/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.macros.IProjectBuildMacroSupplier (CDT managed build,
 * not served): supplies the build macros of a project.
 */
package org.eclipse.cdt.managedbuilder.macros;

import org.eclipse.cdt.managedbuilder.core.IManagedProject;

public interface IProjectBuildMacroSupplier {

	IBuildMacro getMacro(String macroName, IManagedProject project, IBuildMacroProvider provider);

	IBuildMacro[] getMacros(IManagedProject project, IBuildMacroProvider provider);
}
