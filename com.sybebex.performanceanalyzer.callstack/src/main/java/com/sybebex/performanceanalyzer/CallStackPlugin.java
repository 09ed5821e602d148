/*
 * Eclipse UI plug-in activator for the call stack bundle; the platform calls start and stop, which
 * set and clear the shared instance.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.utils.CallStackUtil;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CallStackPlugin extends AbstractUIPlugin {
	public final static String ID = "com.sybebex.performanceanalyzer.callstack";

	private static CallStackPlugin plugin;

	public static CallStackPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// initWindow runs before plugin is assigned, so getDefault returns null while it runs.
		CallStackUtil.initWindow();
		
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;

		super.stop(context);
	}
}
