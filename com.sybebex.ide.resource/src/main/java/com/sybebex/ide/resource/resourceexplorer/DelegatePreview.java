/*
 * Workbench view action that runs the ResourceExplorer view's preview action when a project is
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

public class DelegatePreview implements IViewActionDelegate
{
	ResourceExplorer view;

	@Override
	public void init(IViewPart view) {
		this.view = (ResourceExplorer)view;
	}

	@Override
	public void run(IAction action) {
		// When init has not supplied a view, the static ResourceExplorer.getResourceView lookup is
		// used.
		if (this.view == null)
		{
			this.view = ResourceExplorer.getResourceView();
		}
		if( null != view.curProject && ! view.curProject.isEmpty())
		{
			Action previewAction = view.getPreviewAction();
			// A missing or disabled preview action makes the run a silent no-op.
			if (previewAction != null && previewAction.isEnabled()) {
				previewAction.run();
			}
		}
		else
		{
			Shell activeShell = Display.getCurrent().getActiveShell();
			MessageDialog.openError(activeShell, "Preview", ResourceMessages.getString("ResourceMessages.error.ProjectNotSelected"));
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
	}

}
