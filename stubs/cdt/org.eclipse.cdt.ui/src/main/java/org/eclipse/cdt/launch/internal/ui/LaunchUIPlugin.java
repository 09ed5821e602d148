/*
 * Stand-in for CDT's org.eclipse.cdt.launch.internal.ui.LaunchUIPlugin (CDT launch, not served): the id
 * that launch errors are reported under.
 */
package org.eclipse.cdt.launch.internal.ui;

public class LaunchUIPlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.launch";

	public static String getUniqueIdentifier() {
		return PLUGIN_ID;
	}
}
