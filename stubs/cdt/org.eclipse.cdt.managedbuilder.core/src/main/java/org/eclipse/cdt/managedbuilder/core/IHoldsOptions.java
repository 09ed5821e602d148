/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IHoldsOptions (CDT managed build, not served):
 * a tool or tool chain with its options.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IHoldsOptions extends IBuildObject {

	IOption[] getOptions();

	/** The option with this id, or null. */
	IOption getOption(String id);
}
