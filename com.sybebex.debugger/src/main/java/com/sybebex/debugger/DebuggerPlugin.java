package com.sybebex.debugger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Activator of the debugger plug-in.
 */
public class DebuggerPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.sybebex.debugger";

	private static DebuggerPlugin plugin;

	public DebuggerPlugin() {
		plugin = this;
	}

	public static DebuggerPlugin getDefault() {
		return plugin;
	}

	/**
	 * @param path a path inside this plug-in, e.g. "icons/obj16/connect.gif"
	 */
	public ImageDescriptor createImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
