/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.ResourceInfo (CDT managed build, not
 * served): the settings of a configuration for one path.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.core.runtime.IPath;

public abstract class ResourceInfo extends BuildObject implements IResourceInfo {

	protected final Configuration configuration;
	protected final IPath path;

	protected ResourceInfo(Configuration configuration, IPath path, String id, String name) {
		this.configuration = configuration;
		this.path = path;
		this.id = id;
		this.name = name;
	}

	Configuration getConfiguration() {
		return configuration;
	}

	/** The tool or tool chain of this info with that id, or null. */
	abstract HoldsOptions getHolder(String holderId);

	@Override
	public IConfiguration getParent() {
		return configuration;
	}

	@Override
	public IPath getPath() {
		return path;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, boolean value) throws BuildException {
		option.setValue(value);
		return option;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException {
		option.setValue(value);
		return option;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException {
		option.setValue(value);
		return option;
	}
}
