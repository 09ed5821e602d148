package com.sybebex.performanceanalyzer.workbench;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * No actions are created, and fillMenuBar adds nothing.
	 */
	@Override
	protected void makeActions(final IWorkbenchWindow window) {
	}

	/**
	 * Windows using this advisor get an empty menu bar.
	 */
	@Override
	protected void fillMenuBar(IMenuManager menuBar) {
	}
}
