package com.sybebex.ide.internal.actions;

import com.sybebex.ide.wizards.OspWizardRegistry;

import org.eclipse.jface.action.IAction;

/**
 * Drop-down that lists the folder creation wizards.
 */
public class NewFolderDropDownAction extends AbstractWizardDropDownAction {

	/**
	 * Get array of shortcut menu wizard actions that should be pinned to this 
	 * dropdown.
	 * 
	 * @return array of IActions for wizards
	 */
	@Override
	protected IAction[] getWizardActions() {
		return OspWizardRegistry.getFolderWizardActions();
	}
}
