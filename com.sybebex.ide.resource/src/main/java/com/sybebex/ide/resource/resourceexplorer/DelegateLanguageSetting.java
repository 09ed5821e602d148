/*
 * Workbench view action that runs the ResourceExplorer view's language action when a project is
 * selected, and shows an error dialog otherwise.
 */
package com.sybebex.ide.resource.resourceexplorer;

import com.sybebex.ide.resource.ResourceMessages;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class DelegateLanguageSetting implements IViewActionDelegate
{
	ResourceExplorer view;

	@Override
	public void init(IViewPart view) {
		// Assumes the hosting view is a ResourceExplorer.
		this.view = (ResourceExplorer)view;
	}

	@Override
	public void run(IAction action) {
		// curProject must be non-null and non-empty; the language action runs only if it exists
		// and is enabled, and otherwise nothing happens.
		if( null != view.curProject && ! view.curProject.isEmpty())
		{
			Action languageAction = view.getLanguageAction();
			if (languageAction != null && languageAction.isEnabled()) {
				languageAction.run();
			}
		}
		else
		{
			// Display.getCurrent is used, so this branch expects to run on the UI thread.
			Shell activeShell = Display.getCurrent().getActiveShell();
			MessageDialog.openError(activeShell, "Language Setting", ResourceMessages.getString("ResourceMessages.error.ProjectNotSelected"));
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
