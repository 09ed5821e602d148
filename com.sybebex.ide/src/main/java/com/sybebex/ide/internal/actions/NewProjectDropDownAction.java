package com.sybebex.ide.internal.actions;

import com.sybebex.ide.wizards.OspWizardRegistry;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Drop-down that lists the project creation wizards.
 */
public class NewProjectDropDownAction extends AbstractWizardDropDownAction {

	/**
	 * Construct new project actions and register their help context.
	 */
	public NewProjectDropDownAction() {
		// Lets the help key on this action open the CDT project-wizard help topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "org.eclipse.cdt.ui.open_project_wizard_action"); //$NON-NLS-1$
	}
	
	/**
	 * Get array of shortcut menu wizard actions that should be pinned to this 
	 * dropdown.
	 * 
	 * @return array of IActions for wizards
	 */
	@Override
	protected IAction[] getWizardActions() {
		return OspWizardRegistry.getProjectWizardActions();
	}
}
