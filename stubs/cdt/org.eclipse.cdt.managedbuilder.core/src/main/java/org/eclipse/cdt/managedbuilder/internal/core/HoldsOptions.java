/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions (CDT managed build, not
 * served): a tool or tool chain, either defined in the buildDefinitions extension or copied from one
 * into a project's resource info (superClass is what it was copied or derived from).
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.IConfigurationElement;

public abstract class HoldsOptions extends BuildObject implements IHoldsOptions {

	protected HoldsOptions superClass;
	/** The project's resource info this copy belongs to; null for a definition. */
	protected ResourceInfo resourceInfo;
	protected final List<Option> options = new ArrayList<Option>();

	/** Reads id, name and the option children of a definition, after those of its superClass. */
	protected void define(IConfigurationElement element, HoldsOptions superClass) {
		this.superClass = superClass;
		id = element.getAttribute("id");
		name = element.getAttribute("name");
		if (superClass != null) {
			if (name == null) {
				name = superClass.name;
			}
			for (Option option : superClass.options) {
				options.add(option.copy(this));
			}
		}
		for (IConfigurationElement child : element.getChildren("option")) {
			options.add(new Option(this, child));
		}
	}

	/** Makes this a copy of source for the resource info rc, with the values set on source. */
	protected void copyFrom(HoldsOptions source, ResourceInfo rc) {
		superClass = source;
		resourceInfo = rc;
		id = source.id;
		name = source.name;
		for (Option option : source.options) {
			options.add(option.copy(this));
		}
	}

	@Override
	public IOption[] getOptions() {
		return options.toArray(new IOption[options.size()]);
	}

	@Override
	public IOption getOption(String optionId) {
		for (Option option : options) {
			if (option.getId().equals(optionId)) {
				return option;
			}
		}
		return null;
	}

	/** The definition this derives from at the root of its superClass chain. */
	public HoldsOptions getReal() {
		return superClass == null ? this : superClass.getReal();
	}

	/** Called by an option of this holder when its value was set. */
	void valueChanged(Option option) {
		if (resourceInfo != null) {
			resourceInfo.getConfiguration().storeValue(resourceInfo, this, option);
		}
	}
}
