/*
 * Stand-in for the part of CDT's managed build that reads the extension point
 * org.eclipse.cdt.managedbuilder.core.buildDefinitions: its top-level <projectType>, <toolChain> and
 * <tool> elements. A <toolChain> or <tool> with superClass="id" takes the name, command, tools and
 * options of the top-level element with that id, then adds its own.
 */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class Definitions {

	public static final String PLUGIN_ID = "org.eclipse.cdt.managedbuilder.core";

	private static Map<String, IConfigurationElement> topLevel;
	private static final Map<String, HoldsOptions> superClasses = new HashMap<String, HoldsOptions>();
	private static Map<String, ProjectType> projectTypes;

	/** The defined project types by id, read once. */
	public static synchronized Map<String, ProjectType> getProjectTypes() {
		if (projectTypes == null) {
			topLevel = new HashMap<String, IConfigurationElement>();
			IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "buildDefinitions");
			for (IConfigurationElement element : elements) {
				if (element.getAttribute("id") != null && !element.getName().equals("projectType")) {
					topLevel.put(element.getAttribute("id"), element);
				}
			}
			projectTypes = new LinkedHashMap<String, ProjectType>();
			for (IConfigurationElement element : elements) {
				if (element.getName().equals("projectType")) {
					projectTypes.put(element.getAttribute("id"), new ProjectType(element));
				}
			}
		}
		return projectTypes;
	}

	private static HoldsOptions superClass(IConfigurationElement element) {
		String superId = element.getAttribute("superClass");
		if (superId == null || !topLevel.containsKey(superId)) {
			return null;
		}
		HoldsOptions superClass = superClasses.get(superId);
		if (superClass == null) {
			IConfigurationElement superElement = topLevel.get(superId);
			superClass = superElement.getName().equals("tool") ? newTool(superElement) : newToolChain(superElement);
			superClasses.put(superId, superClass);
		}
		return superClass;
	}

	static Tool newTool(IConfigurationElement element) {
		return new Tool(element, (Tool) superClass(element));
	}

	static ToolChain newToolChain(IConfigurationElement element) {
		return new ToolChain(element, (ToolChain) superClass(element));
	}

	public static void log(Exception e) {
		ILog.of(Platform.getBundle(PLUGIN_ID)).log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	static void log(CoreException e) {
		ILog.of(Platform.getBundle(PLUGIN_ID)).log(e.getStatus());
	}
}
