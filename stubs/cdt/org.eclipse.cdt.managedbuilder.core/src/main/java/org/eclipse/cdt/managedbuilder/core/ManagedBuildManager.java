/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.core.ManagedBuildManager (CDT managed build, not
 * served): the entry to the build model. Defined project types come from the buildDefinitions
 * extension point (see internal.core.Definitions); a project's build information exists once it has
 * a CDT project description; its configurations and the option values set on them are kept per
 * project (internal.core.ManagedProject, Configuration).
 */
package org.eclipse.cdt.managedbuilder.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Definitions;
import org.eclipse.cdt.managedbuilder.internal.core.HoldsOptions;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.ProjectType;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class ManagedBuildManager {

	private static final Map<IProject, ManagedProject> PROJECTS = new HashMap<IProject, ManagedProject>();
	private static final Random RANDOM = new Random();

	private static synchronized ManagedProject managedProject(IProject project) {
		ManagedProject managedProject = PROJECTS.get(project);
		if (managedProject == null) {
			managedProject = new ManagedProject(project);
			PROJECTS.put(project, managedProject);
		}
		return managedProject;
	}

	/** The build information of the resource's project; null when it has no CDT project description. */
	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		IProject project = resource.getProject();
		if (CoreModel.getDefault().getProjectDescription(project, false) == null) {
			return null;
		}
		return managedProject(project);
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription cd) {
		if (cd == null) {
			return null;
		}
		return managedProject(cd.getProjectDescription().getProject()).getConfiguration(cd);
	}

	public static IOption setOption(IResourceInfo resourceInfo, IHoldsOptions holder, IOption option, boolean value) throws BuildException {
		return resourceInfo.setOption(holder, option, value);
	}

	public static IOption setOption(IResourceInfo resourceInfo, IHoldsOptions holder, IOption option, String value) throws BuildException {
		return resourceInfo.setOption(holder, option, value);
	}

	public static IOption setOption(IResourceInfo resourceInfo, IHoldsOptions holder, IOption option, String[] value) throws BuildException {
		return resourceInfo.setOption(holder, option, value);
	}

	public static IOption setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, boolean value) throws BuildException {
		return configuration.getRootFolderInfo().setOption(holder, option, value);
	}

	public static IOption setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, String value) throws BuildException {
		return configuration.getRootFolderInfo().setOption(holder, option, value);
	}

	/** The defined tool that tool is copied or derived from, at the root of that chain. */
	public static ITool getRealTool(ITool tool) {
		return tool == null ? null : (ITool) ((HoldsOptions) tool).getReal();
	}

	public static IProjectType[] getDefinedProjectTypes() {
		Collection<ProjectType> types = Definitions.getProjectTypes().values();
		return types.toArray(new IProjectType[types.size()]);
	}

	public static IProjectType getExtensionProjectType(String id) {
		return Definitions.getProjectTypes().get(id);
	}

	/** Gives the project a build model of that type; add configurations to it, then saveBuildInfo. */
	public static IManagedProject createManagedProject(IResource owner, IProjectType type) throws BuildException {
		ManagedProject managedProject = new ManagedProject(owner.getProject());
		synchronized (ManagedBuildManager.class) {
			PROJECTS.put(owner.getProject(), managedProject);
		}
		managedProject.setProjectType(type);
		return managedProject;
	}

	/** A new id for a configuration derived from the one with id. */
	public static String calculateChildId(String id, String suffix) {
		String childId = id + "." + RANDOM.nextInt(Integer.MAX_VALUE);
		return suffix == null ? childId : childId + "." + suffix;
	}

	public static void setDefaultConfiguration(IProject project, IConfiguration configuration) {
		try {
			managedProject(project).setDefaultConfiguration(configuration);
		} catch (CoreException e) {
			Definitions.log(e);
		}
	}

	/** Writes the project description with the configurations created since; false if that fails. */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		try {
			managedProject(project).save();
			return true;
		} catch (CoreException e) {
			Definitions.log(e);
			return false;
		}
	}
}
