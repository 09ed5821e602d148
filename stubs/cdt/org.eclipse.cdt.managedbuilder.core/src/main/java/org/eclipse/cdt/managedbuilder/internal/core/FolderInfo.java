/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.FolderInfo (CDT managed build, not
 * served): the tool chain of a configuration for a folder (the root folder info for the project).
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IFolderInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.IPath;

public class FolderInfo extends ResourceInfo implements IFolderInfo {

	private ToolChain toolChain;

	/** A definition's root folder info, holding the defined tool chain itself. */
	FolderInfo(Configuration configuration, IPath path, String id, String name, ToolChain toolChain) {
		super(configuration, path, id, name);
		this.toolChain = toolChain;
	}

	/** A project's folder info, holding a copy of base's tool chain with its values. */
	FolderInfo(Configuration configuration, IPath path, String id, String name, FolderInfo base) {
		super(configuration, path, id, name);
		toolChain = new ToolChain(base.toolChain, this);
	}

	@Override
	public IToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public ITool[] getTools() {
		return toolChain.getTools();
	}

	@Override
	public ITool getTool(String toolId) {
		for (Tool tool : toolChain.tools) {
			if (tool.getId().equals(toolId)) {
				return tool;
			}
		}
		return null;
	}

	/** All tools of the tool chain: every tool of the definitions applies to the project's sources. */
	@Override
	public ITool[] getFilteredTools() {
		return getTools();
	}

	@Override
	HoldsOptions getHolder(String holderId) {
		return toolChain.getId().equals(holderId) ? toolChain : (HoldsOptions) getTool(holderId);
	}
}
