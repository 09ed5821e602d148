/*
 * Supplies the target launch dialog with its four tabs in a fixed order: main, connection,
 * environment and common. The launch mode is ignored, so every mode sees the same tabs.
 */
package com.sybebex.jsdt.ide.launch.target;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class TargetLaunchConfigurationTabGroup extends
		AbstractLaunchConfigurationTabGroup {
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog, java.lang.String)
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
				new TargetMainTab (),
				new TargetConnectionTab (),
				new EnvironmentTab (),
				new CommonTab ()};
		setTabs(tabs);

	}

}
