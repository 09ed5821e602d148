/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.ProjectType (CDT managed build, not
 * served): a <projectType id name projectMacroSupplier> of the buildDefinitions extension with its
 * <configuration>s.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.macros.IProjectBuildMacroSupplier;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class ProjectType extends BuildObject implements IProjectType {

	private final List<Configuration> configurations = new ArrayList<Configuration>();
	private final IConfigurationElement element;
	private IProjectBuildMacroSupplier macroSupplier;

	ProjectType(IConfigurationElement element) {
		this.element = element;
		id = element.getAttribute("id");
		name = element.getAttribute("name");
		for (IConfigurationElement child : element.getChildren("configuration")) {
			configurations.add(new Configuration(this, child));
		}
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations.toArray(new IConfiguration[configurations.size()]);
	}

	Configuration getConfigurationByName(String configurationName) {
		for (Configuration configuration : configurations) {
			if (configuration.getName().equals(configurationName)) {
				return configuration;
			}
		}
		return null;
	}

	/** The projectMacroSupplier of the definition, or null. */
	IProjectBuildMacroSupplier getMacroSupplier() {
		if (macroSupplier == null && element.getAttribute("projectMacroSupplier") != null) {
			try {
				macroSupplier = (IProjectBuildMacroSupplier) element.createExecutableExtension("projectMacroSupplier");
			} catch (CoreException e) {
				Definitions.log(e);
			}
		}
		return macroSupplier;
	}
}
