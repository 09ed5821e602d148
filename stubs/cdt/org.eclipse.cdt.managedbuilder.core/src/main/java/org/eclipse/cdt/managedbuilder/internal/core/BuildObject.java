/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.BuildObject (CDT managed build, not
 * served): id and name of a build model object.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;

public abstract class BuildObject implements IBuildObject {

	protected String id;
	protected String name;

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
