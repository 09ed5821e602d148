/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration (CDT managed
 * build, not served): the tools of a configuration for one file, copied from its folder's.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IFileInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;

public class ResourceConfiguration extends ResourceInfo implements IFileInfo {

	private final List<Tool> tools = new ArrayList<Tool>();

	/** Copies baseTool, or all tools of base when baseTool is null. */
	ResourceConfiguration(Configuration configuration, IPath path, String id, String name, FolderInfo base, ITool baseTool) {
		super(configuration, path, id, name);
		for (ITool tool : base.getTools()) {
			if (baseTool == null || tool == baseTool) {
				tools.add(new Tool((Tool) tool, this));
			}
		}
	}

	@Override
	public ITool[] getToolsToInvoke() {
		return getTools();
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[tools.size()]);
	}

	@Override
	HoldsOptions getHolder(String holderId) {
		for (Tool tool : tools) {
			if (tool.getId().equals(holderId)) {
				return tool;
			}
		}
		return null;
	}
}
