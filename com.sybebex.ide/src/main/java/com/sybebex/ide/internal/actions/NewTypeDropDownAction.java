package com.sybebex.ide.internal.actions;

import com.sybebex.ide.wizards.OspWizardRegistry;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Drop-down that lists the type (class) creation wizards.
 */
public class NewTypeDropDownAction extends AbstractWizardDropDownAction {

	/**
	 * Construct new type actions and register their help context.
	 */
	public NewTypeDropDownAction() {
		// Lets the help key on this action open the CDT class-wizard help topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "org.eclipse.cdt.ui.open_class_wizard_action"); //$NON-NLS-1$
	}
	
	/**
	 * Get array of shortcut menu wizard actions that should be pinned to this 
	 * dropdown.
	 * 
	 * @return array of IActions for wizards
	 */
	@Override
	protected IAction[] getWizardActions() {
		return OspWizardRegistry.getTypeWizardActions();
	}
}
