/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.ManagedProject and ManagedBuildInfo
 * (CDT managed build, not served): the build model of one project. Its configurations are those of
 * the project's CDT project description (served CDT core); each is derived from a defined
 * configuration, recorded with the project type in the project's preferences; its include paths and
 * symbols reach the parser through MBSLanguageSettingsProvider.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.language.settings.providers.ILanguageSettingsProvidersKeeper;
import org.eclipse.cdt.core.language.settings.providers.LanguageSettingsManager;
import org.eclipse.cdt.core.language.settings.providers.ScannerDiscoveryLegacySupport;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.extension.impl.CDefaultConfigurationData;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedProject;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class ManagedProject extends BuildObject implements IManagedProject, IManagedBuildInfo {

	private static final String PROJECT_TYPE = "projectType";
	private static final String PARENT = "parent";

	private final IProject project;
	private final Map<String, Configuration> configurations = new HashMap<String, Configuration>();
	/** The description configurations are added to until saveBuildInfo. */
	private ICProjectDescription pending;

	public ManagedProject(IProject project) {
		this.project = project;
		id = project.getName();
		name = project.getName();
	}

	Preferences node() {
		return new ProjectScope(project).getNode(Definitions.PLUGIN_ID);
	}

	void flush() {
		try {
			node().flush();
		} catch (BackingStoreException e) {
			Definitions.log(e);
		}
	}

	@Override
	public IResource getOwner() {
		return project;
	}

	@Override
	public IProjectType getProjectType() {
		String typeId = node().get(PROJECT_TYPE, null);
		return typeId == null ? null : Definitions.getProjectTypes().get(typeId);
	}

	public void setProjectType(IProjectType type) {
		node().put(PROJECT_TYPE, type.getId());
		flush();
	}

	@Override
	public IManagedProject getManagedProject() {
		return this;
	}

	@Override
	public IConfiguration getDefaultConfiguration() {
		ICProjectDescription description = CoreModel.getDefault().getProjectDescription(project, false);
		return description == null ? null : getConfiguration(description.getActiveConfiguration());
	}

	/** The configuration of cd; null when no defined configuration is recorded or named as it. */
	public synchronized Configuration getConfiguration(ICConfigurationDescription cd) {
		if (cd == null) {
			return null;
		}
		Configuration configuration = configurations.get(cd.getId());
		if (configuration == null) {
			Configuration parent = findParent(cd);
			if (parent != null) {
				configuration = new Configuration(this, parent, cd.getId(), cd.getName());
				configurations.put(cd.getId(), configuration);
			}
		}
		return configuration;
	}

	private Configuration findParent(ICConfigurationDescription cd) {
		String parentId = node().node(cd.getId()).get(PARENT, null);
		ProjectType own = (ProjectType) getProjectType();
		Configuration byName = own == null ? null : own.getConfigurationByName(cd.getName());
		for (ProjectType type : Definitions.getProjectTypes().values()) {
			for (IConfiguration defined : type.getConfigurations()) {
				if (defined.getId().equals(parentId)) {
					return (Configuration) defined;
				}
			}
			if (byName == null) {
				byName = type.getConfigurationByName(cd.getName());
			}
		}
		return byName;
	}

	private ICProjectDescription description() throws CoreException {
		if (pending == null) {
			pending = CoreModel.getDefault().getProjectDescription(project, true);
			if (pending == null) {
				pending = CoreModel.getDefault().createProjectDescription(project, false);
			}
		}
		return pending;
	}

	@Override
	public IConfiguration createConfiguration(IConfiguration parent, String configurationId) throws BuildException {
		try {
			ICProjectDescription description = description();
			CDefaultConfigurationData data = new CDefaultConfigurationData(configurationId, parent.getName(), null);
			data.initEmptyData();
			ICConfigurationDescription cd = description.createConfiguration(CCorePlugin.DEFAULT_PROVIDER_ID, data);
			// with CDT's defaults set, the served core keeps the provider when the description is applied and, as it
			// differs from them, saves it in .settings/language.settings.xml, read again when the project is loaded
			((ILanguageSettingsProvidersKeeper) cd).setDefaultLanguageSettingsProvidersIds(ScannerDiscoveryLegacySupport.getDefaultProviderIdsLegacy(cd));
			((ILanguageSettingsProvidersKeeper) cd).setLanguageSettingProviders(
					Collections.singletonList(LanguageSettingsManager.getWorkspaceProvider(MBSLanguageSettingsProvider.ID)));
			ScannerDiscoveryLegacySupport.setLanguageSettingsProvidersFunctionalityEnabled(project, true);
			node().node(configurationId).put(PARENT, parent.getId());
			flush();
			return getConfiguration(cd);
		} catch (CoreException e) {
			throw new BuildException(e.getMessage());
		}
	}

	public void setDefaultConfiguration(IConfiguration configuration) throws CoreException {
		ICProjectDescription description = description();
		description.setActiveConfiguration(description.getConfigurationById(configuration.getId()));
		save();
	}

	/** Writes the project description with the configurations added since the last save. */
	public void save() throws CoreException {
		if (pending != null) {
			ICProjectDescription description = pending;
			pending = null;
			CoreModel.getDefault().setProjectDescription(project, description);
		}
	}
}
