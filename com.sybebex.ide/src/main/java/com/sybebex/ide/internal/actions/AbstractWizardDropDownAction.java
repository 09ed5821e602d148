package com.sybebex.ide.internal.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate2;

/**
 * A tool bar drop-down of the "New" wizards a subclass names: the menu lists them, the button
 * runs the first.
 */
public abstract class AbstractWizardDropDownAction extends Action implements IMenuCreator, IWorkbenchWindowPulldownDelegate2 {
	private Menu fMenu;

	public AbstractWizardDropDownAction() {
		setMenuCreator(this);
	}

	protected abstract IAction[] getWizardActions();

	public Menu getMenu(Control parent) {
		dispose();
		fMenu = new Menu(parent);
		fill(fMenu);
		return fMenu;
	}

	public Menu getMenu(Menu parent) {
		dispose();
		fMenu = new Menu(parent);
		fill(fMenu);
		return fMenu;
	}

	private void fill(Menu menu) {
		for (IAction action : getWizardActions()) {
			new ActionContributionItem(action).fill(menu, -1);
		}
	}

	public void dispose() {
		if (fMenu != null) {
			fMenu.dispose();
			fMenu = null;
		}
	}

	@Override
	public void run() {
		IAction[] actions = getWizardActions();
		if (actions.length > 0) {
			actions[0].run();
		}
	}

	public void run(IAction action) {
		run();
	}

	public void init(IWorkbenchWindow window) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
