/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.macros.BuildMacro (CDT managed build, not
 * served): a macro name with its value type and value.
 */
package org.eclipse.cdt.managedbuilder.internal.macros;

import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;

public class BuildMacro implements IBuildMacro {

	private final String name;
	private final int type;
	private final String value;

	public BuildMacro(String name, int type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	public int getMacroValueType() {
		return type;
	}

	@Override
	public String getStringValue() {
		return value;
	}
}
