/*
 * Stand-in for CDT's org.eclipse.cdt.make.ui.actions.AbstractTargetAction (CDT make UI, not served): the
 * base of an action contributed to a part or a window, which knows its shell.
 */
package org.eclipse.cdt.make.ui.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.actions.ActionDelegate;

public abstract class AbstractTargetAction extends ActionDelegate implements IObjectActionDelegate, IWorkbenchWindowActionDelegate {

	private IWorkbenchPart part;
	private IWorkbenchWindow window;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	@Override
	public void init(IWorkbenchWindow workbenchWindow) {
		window = workbenchWindow;
	}

	protected Shell getShell() {
		if (part != null) {
			return part.getSite().getShell();
		}
		return window != null ? window.getShell() : null;
	}
}
