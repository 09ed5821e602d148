/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.Configuration (CDT managed build, not
 * served): a <configuration> of a projectType in the buildDefinitions extension (id, name, one
 * <toolChain>), or a project's configuration derived from one. A project's configuration has the id
 * and name of its configuration description in the CDT project description, copies of the defined
 * tools, and keeps the option values set on them in the project's preferences
 * (.settings/org.eclipse.cdt.managedbuilder.core.prefs, one node per configuration).
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class Configuration extends BuildObject implements IConfiguration {

	private static final String RC_PREFIX = "rc|";
	private static final String FILE = "file|";
	private static final String FOLDER = "folder|";

	private final ProjectType projectType;
	private final Configuration parent;
	private final ManagedProject managedProject;
	private final FolderInfo rootFolderInfo;
	private final Map<IPath, ResourceInfo> resourceInfos = new LinkedHashMap<IPath, ResourceInfo>();

	Configuration(ProjectType projectType, IConfigurationElement element) {
		this.projectType = projectType;
		parent = null;
		managedProject = null;
		id = element.getAttribute("id");
		name = element.getAttribute("name");
		IConfigurationElement[] toolChains = element.getChildren("toolChain");
		rootFolderInfo = new FolderInfo(this, Path.EMPTY, id, name,
				toolChains.length > 0 ? Definitions.newToolChain(toolChains[0]) : null);
		resourceInfos.put(Path.EMPTY, rootFolderInfo);
	}

	/** A project's configuration derived from parent, with the values stored for it in the project. */
	Configuration(ManagedProject managedProject, Configuration parent, String id, String name) {
		this.managedProject = managedProject;
		this.parent = parent;
		projectType = parent.projectType;
		this.id = id;
		this.name = name;
		rootFolderInfo = new FolderInfo(this, Path.EMPTY, id, name, parent.rootFolderInfo);
		resourceInfos.put(Path.EMPTY, rootFolderInfo);
		restore();
	}

	private Preferences node() {
		return managedProject.node().node(id);
	}

	/** Recreates the stored folder and file infos, then sets the stored option values. */
	private void restore() {
		Preferences node = node();
		try {
			for (String key : node.keys()) {
				String value = node.get(key, "");
				if (key.startsWith(RC_PREFIX)) {
					IPath path = new Path(value.substring(value.indexOf('|') + 1));
					String rcId = key.substring(RC_PREFIX.length());
					if (value.startsWith(FILE)) {
						createFileInfo(path, nearestFolder(path), null, rcId, path.lastSegment());
					} else {
						createFolderInfo(path, nearestFolder(path), rcId, path.lastSegment());
					}
				}
			}
			for (String key : node.keys()) {
				String[] parts = key.split("\\|");
				if (parts.length == 3 && !key.startsWith(RC_PREFIX)) {
					restoreValue(parts, node.get(key, ""));
				}
			}
		} catch (BackingStoreException e) {
			Definitions.log(e);
		}
	}

	private void restoreValue(String[] rcHolderOption, String value) {
		for (ResourceInfo rc : resourceInfos.values()) {
			if (rc.getId().equals(rcHolderOption[0])) {
				HoldsOptions holder = rc.getHolder(rcHolderOption[1]);
				Option option = holder == null ? null : (Option) holder.getOption(rcHolderOption[2]);
				if (option != null) {
					option.restoreValue(option.decodeValue(value));
				}
			}
		}
	}

	/** Stores the value of option, set on holder of rc, in the project. */
	void storeValue(ResourceInfo rc, HoldsOptions holder, Option option) {
		if (managedProject == null) {
			return;
		}
		node().put(rc.getId() + "|" + holder.getId() + "|" + option.getId(), option.encodeValue());
		managedProject.flush();
	}

	private void add(ResourceInfo rc, String kind) {
		resourceInfos.put(rc.getPath(), rc);
		if (managedProject != null) {
			node().put(RC_PREFIX + rc.getId(), kind + rc.getPath().toString());
			managedProject.flush();
		}
	}

	private FolderInfo nearestFolder(IPath path) {
		return (FolderInfo) getResourceInfo(path.removeLastSegments(1), false);
	}

	private String childId(IPath path) {
		return id + "." + path.toString().replace('/', '_');
	}

	ManagedProject getManagedProject() {
		return managedProject;
	}

	@Override
	public IConfiguration getParent() {
		return parent;
	}

	@Override
	public IProjectType getProjectType() {
		return projectType;
	}

	@Override
	public IResource getOwner() {
		return managedProject == null ? null : managedProject.getOwner();
	}

	@Override
	public IToolChain getToolChain() {
		return rootFolderInfo.getToolChain();
	}

	@Override
	public IFolderInfo getRootFolderInfo() {
		return rootFolderInfo;
	}

	@Override
	public ITool[] getTools() {
		return rootFolderInfo.getTools();
	}

	@Override
	public ITool getTool(String toolId) {
		return rootFolderInfo.getTool(toolId);
	}

	@Override
	public IResourceInfo getResourceInfo(IPath path, boolean exactPath) {
		IPath current = path.makeRelative().removeTrailingSeparator();
		while (true) {
			ResourceInfo rc = resourceInfos.get(current);
			if (rc != null || exactPath || current.segmentCount() == 0) {
				return rc;
			}
			current = current.removeLastSegments(1);
		}
	}

	@Override
	public IFileInfo createFileInfo(IPath path) {
		return createFileInfo(path, nearestFolder(path), null, childId(path), path.lastSegment());
	}

	@Override
	public IFileInfo createFileInfo(IPath path, IFolderInfo base, ITool baseTool, String rcId, String rcName) {
		ResourceConfiguration rc = new ResourceConfiguration(this, path.makeRelative(), rcId, rcName, (FolderInfo) base, baseTool);
		add(rc, FILE);
		return rc;
	}

	@Override
	public IFolderInfo createFolderInfo(IPath path) {
		return createFolderInfo(path, nearestFolder(path), childId(path), path.lastSegment());
	}

	@Override
	public IFolderInfo createFolderInfo(IPath path, IFolderInfo base, String rcId, String rcName) {
		FolderInfo rc = new FolderInfo(this, path.makeRelative(), rcId, rcName, (FolderInfo) base);
		add(rc, FOLDER);
		return rc;
	}
}
