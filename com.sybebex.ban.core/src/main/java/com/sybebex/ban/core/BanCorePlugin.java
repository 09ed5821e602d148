package com.sybebex.ban.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 *
 */
public class BanCorePlugin extends Plugin {
	
	public static final String PLUGIN_ID = "com.sybebex.ban.core"; //$NON-NLS-1$
	public static final String NATURE_ID = PLUGIN_ID + ".banNature"; //$NON-NLS-1$
		
	//The shared instance.
	private static BanCorePlugin Plugin;
	
	protected BanManager banManager;
	
	private TypeHierarchyManager thManager;
	
	// this flag is set when we successfully go through all the BAN checkers
	private boolean goodEnoughToPackage = false;
	
	public boolean isGoodEnoughToPackage() {
		return goodEnoughToPackage;
	}
	
	public void setGoodEnoughToPackage() {
		goodEnoughToPackage = true;
	}
	
	public void clearGoodEnoughToPackage() {
		goodEnoughToPackage = false;
	}

	
	/**
	 * The constructor.
	 */
	public BanCorePlugin() {
		super();
		// BanManager registers itself as a workspace listener in its constructor, so the workspace
		// must exist when this plugin is built.
		banManager = new BanManager();
		thManager = new TypeHierarchyManager();
	}
	
	public TypeHierarchyManager getTHManager() {
		return thManager;
	}
	
	public BanManager getManager() {
		return banManager;
	}
	
	public IEclipsePreferences getStorePreferences() {
	    return new InstanceScope().getNode(PLUGIN_ID);
	}
	
	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		Plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault no longer hands out the stopping instance.
		Plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static BanCorePlugin getDefault() {
		return Plugin;
	}
	  
	/**
	 * Log a status
	 */
	public static void log(IStatus status) {
		// Relies on the shared instance, so logging before start or after stop throws
		// NullPointerException.
		getDefault().getLog().log(status);
	}

	/**
	 * Log an error
	 */
	public static void log(Throwable throwable) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, 1, "Internal Error", throwable));
	}

    /**
     * Log an error message
     */
    public static void log(String message) {
        log(new Status(IStatus.ERROR, PLUGIN_ID, 1, message, null));
    }
}
