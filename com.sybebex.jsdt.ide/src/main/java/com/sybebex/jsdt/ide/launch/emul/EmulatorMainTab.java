/*
 * Adjusts the shared main tab for emulator launches by supplying its own default configuration
 * name and labels for the remove and overwrite check buttons.
 */
package com.sybebex.jsdt.ide.launch.emul;

import com.sybebex.jsdt.ide.launch.simul.MainTab;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class EmulatorMainTab extends MainTab {

	protected String getConfigName(String prjName) {
		String configName = prjName + " Target-Release - Emulator"; 
		// The dialog's generateName adds a suffix only if the name is taken. For example, "Demo"
		// yields "Demo Target-Release - Emulator" or a suffixed variant of it.
		configName = getLaunchConfigurationDialog().generateName(configName);
		return configName;
	}

	protected Button removeCheckButtonCreate(Composite parent) {
		return createCheckButton(parent, "Remove icons, resources, and data files on the emulator.");
	}
	
	protected Button overwriteCheckButtonCreate(Composite parent) {
		return createCheckButton(parent, "Overwrite icons, resources, and data files on the emulator.");
	}

}
