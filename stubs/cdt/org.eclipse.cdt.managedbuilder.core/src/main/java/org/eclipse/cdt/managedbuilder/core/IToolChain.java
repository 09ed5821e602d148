/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IToolChain (CDT managed build, not served): the
 * tools of a configuration, with options of its own.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain extends IHoldsOptions {

	ITool[] getTools();

	/** The name shown to the user; the id when the tool chain has no name. */
	String getUniqueRealName();
}
