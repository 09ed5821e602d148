/*
 * Builds the tabs of the emulator launch dialog in a fixed order: emulator main settings, target
 * connection, environment variables and the common tab. The mode is not read, so run and debug
 * show the same tabs.
 */
package com.sybebex.jsdt.ide.launch.emul;

import com.sybebex.jsdt.ide.launch.target.TargetConnectionTab;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class EmulatorLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = 
			new ILaunchConfigurationTab[] {
				new EmulatorMainTab(),				// Emulator Main Tab		
				new TargetConnectionTab(),		// Target Connection Tab
				new EnvironmentTab(),					// Environment variable Tab
				new CommonTab()								// Common Tab
		};
		setTabs(tabs);
	}

}
