package com.sybebex.performanceanalyzer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class AnalyzerPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String ID = "com.sybebex.performanceanalyzer"; //$NON-NLS-1$

	// The shared instance
	private static AnalyzerPlugin plugin;
	// The default port to connect
	private static int connectPort = 6200;
	
	/**
	 * Get the connection port
	 * @return The connection port for communication
	 */
	public static int getConnectPort() {
		// Defaults to 6200 until setConnectPort is called; shared across the plug-in as a static.
		return connectPort;
	}

	/**
	 * Get plugin instance
	 * @return Plugin instance
	 */
	public static AnalyzerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(ID, path);
	}

	/**
	 * Set port for communication
	 * @param port Port
	 */
	public static void setConnectPort(int port) {
		connectPort = port;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Published only after super.start, so getDefault returns null before start and after
		// stop.
		plugin = this;
		ErrorCodeManager.initErrorCode();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The broker is destroyed only if one exists, and before super.stop.
		plugin = null;
		if(CommunicatorManager.getInstance().getBroker() != null) {
			CommunicatorManager.getInstance().getBroker().destroy();
		}

		super.stop(context);
	}
}
