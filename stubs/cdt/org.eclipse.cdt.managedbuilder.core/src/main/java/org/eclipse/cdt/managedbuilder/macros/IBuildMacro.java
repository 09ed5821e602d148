/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.macros.IBuildMacro (CDT managed build, not served):
 * a named build macro value such as ${SDKROOT}.
 */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacro {

	int VALUE_TEXT = 1;

	String getName();

	String getStringValue();
}
