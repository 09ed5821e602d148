/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider (CDT managed build, not
 * served): handed to the macro suppliers.
 */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacroProvider {
}
