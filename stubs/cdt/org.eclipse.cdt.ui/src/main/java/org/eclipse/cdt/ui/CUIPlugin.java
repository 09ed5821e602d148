/*
 * Stand-in for CDT's org.eclipse.cdt.ui.CUIPlugin (CDT UI, not served): the activator of bundle
 * org.eclipse.cdt.ui; its dialog settings and log.
 */
package org.eclipse.cdt.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CUIPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.ui";

	private static CUIPlugin plugin;

	public static CUIPlugin getDefault() {
		return plugin;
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

	public static void log(Throwable e) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}
}
