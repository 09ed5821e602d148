package com.sybebex.performanceanalyzer;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the call sequence plug-in; its preference store holds the call sequence switch.
 */
public class CallSequencePlugin extends AbstractUIPlugin {
	public final static String ID = "com.sybebex.performanceanalyzer.callsequence";

	private static CallSequencePlugin plugin;

	public static CallSequencePlugin getDefault() {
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
}
