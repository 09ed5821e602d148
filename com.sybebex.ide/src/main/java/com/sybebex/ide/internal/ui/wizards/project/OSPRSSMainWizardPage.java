/*
 * Sets up the main wizard page for the RSS project type by choosing its tool chains and recording
 * type 7 in the shared data store.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.swt.widgets.Composite;

public class OSPRSSMainWizardPage extends OSPMainWizardPage {	
	
	public OSPRSSMainWizardPage(boolean bEmptyProject) {
		super(bEmptyProject);
	}
	
	@Override
	protected void createDynamicGroup(Composite parent) {
		// 7 is the RSS project type
		setToolChains(7);
        
        getDataStore().setProjectType(7);
	}
}
