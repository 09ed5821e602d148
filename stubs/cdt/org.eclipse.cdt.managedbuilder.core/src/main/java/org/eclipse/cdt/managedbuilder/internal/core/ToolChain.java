/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.internal.core.ToolChain (CDT managed build, not
 * served): the <toolChain> of a defined configuration (id, name, superClass, <tool> and <option>
 * children), or its copy in a project's resource info.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.IConfigurationElement;

public class ToolChain extends HoldsOptions implements IToolChain {

	final List<Tool> tools = new ArrayList<Tool>();

	ToolChain(IConfigurationElement element, ToolChain superClass) {
		define(element, superClass);
		if (superClass != null) {
			tools.addAll(superClass.tools);
		}
		for (IConfigurationElement child : element.getChildren("tool")) {
			tools.add(Definitions.newTool(child));
		}
	}

	ToolChain(ToolChain source, ResourceInfo rc) {
		copyFrom(source, rc);
		for (Tool tool : source.tools) {
			tools.add(new Tool(tool, rc));
		}
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[tools.size()]);
	}

	@Override
	public String getUniqueRealName() {
		return name != null ? name : id;
	}
}
