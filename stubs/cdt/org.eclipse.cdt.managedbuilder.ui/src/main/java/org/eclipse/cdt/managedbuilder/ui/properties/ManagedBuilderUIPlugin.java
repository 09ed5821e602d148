/*
 * Stand-in for CDT's org.eclipse.cdt.managedbuilder.ui.properties.ManagedBuilderUIPlugin (CDT managed
 * build UI, not served): the activator of bundle org.eclipse.cdt.managedbuilder.ui.
 */
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ManagedBuilderUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.managedbuilder.ui";

	private static ManagedBuilderUIPlugin plugin;

	public static ManagedBuilderUIPlugin getDefault() {
		return plugin;
	}

	public static String getUniqueIdentifier() {
		return PLUGIN_ID;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
}
