/*
 * Reuses the shared main tab for target launches, changing only the default configuration name and
 * the wording of the two file check buttons.
 */
package com.sybebex.jsdt.ide.launch.target;

import com.sybebex.jsdt.ide.launch.simul.MainTab;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class TargetMainTab extends MainTab {

	@Override
	protected String getConfigName(String prjName) {
		// For project "Demo" this starts as "Demo Target-Release - Target"; generateName then
		// makes it unique among existing configurations.
		String configName = prjName + " Target-Release - Target"; //$NON-NLS-1$
		configName = getLaunchConfigurationDialog().generateName(configName);	
		return configName;
	}

	@Override
	protected Button removeCheckButtonCreate(Composite mainComp) {
		return createCheckButton(mainComp, "Remove icons, resources, and data files on the target."); //$NON-NLS-1$
	}

	@Override
	protected Button overwriteCheckButtonCreate(Composite mainComp) {
		return createCheckButton(mainComp, "Overwrite icons, resources, and data files on the target."); //$NON-NLS-1$
	}
	
	

}
