/*
 * Reuses the parent project wizard, switched into empty-project mode at construction.
 */
package com.sybebex.ide.wizards;

public class OSPEmptyProjectWizard extends OSPCCProjectWizard {
	
	public OSPEmptyProjectWizard()
	{
		super();
		
		setEmptyProject(true);
	}

}
