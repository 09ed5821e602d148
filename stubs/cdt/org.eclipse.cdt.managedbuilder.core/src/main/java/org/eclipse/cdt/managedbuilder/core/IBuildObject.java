/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.IBuildObject (CDT managed build, not served):
 * anything of the build model with an id and a name.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuildObject {

	String getId();

	String getName();
}
