package com.sybebex.ban.checkers;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * Activator.
 */
public class BanCheckersActivator extends Plugin {

	public static final String PLUGIN_ID = "com.sybebex.ban.checkers"; //$NON-NLS-1$

	/**
	 * Set in start and cleared in stop, so getDefault returns null outside the bundle's active
	 * period. The static log methods then throw NullPointerException.
	 */
	private static BanCheckersActivator Plugin;

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Published only after super.start has completed.
		Plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so logging during shutdown fails instead of reaching a
		// stopped plugin.
		Plugin = null;

		super.stop(context);
	}

	/**
	 * Get the default activator
	 * @return BanCheckersActivator
	 */
	public static BanCheckersActivator getDefault() {
		return Plugin;
	}

	/**
	 * Log a throwable.
	 * @param e the throwable
	 */
	public static void log(Throwable e) {
		getDefault().getLog().log(getStatus(e));
	}

	/**
	 * Log a string.
	 * @param message the message
	 */
	public static void log(String message) {
		getDefault().getLog().log(
				new Status(IStatus.ERROR, PLUGIN_ID, message)
		);
	}

	/**
	 * @param e the throwable
	 * @return an IStatus for the given Throwable
	 */
	public static IStatus getStatus(Throwable e) {
		return new Status(IStatus.ERROR, PLUGIN_ID, e.getLocalizedMessage(), e);
	}
}
