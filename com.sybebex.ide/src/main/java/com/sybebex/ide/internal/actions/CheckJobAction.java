package com.sybebex.ide.internal.actions;

import com.sybebex.ide.internal.ui.ApiCheckJob;
import com.sybebex.ide.internal.ui.PrivileageCheckJob;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The project menu's "Check APIs" and "Check Privileges": schedules the check job of the selected
 * project (the action id ends in "ApiCheck" for the API check).
 */
public class CheckJobAction implements IObjectActionDelegate {
	private IProject project;

	public void run(IAction action) {
		if (project == null) {
			return;
		}
		if (action.getId().endsWith("ApiCheck")) {
			new ApiCheckJob(project).schedule();
		} else {
			new PrivileageCheckJob(project).schedule();
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		project = null;
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).getFirstElement() instanceof IAdaptable) {
			project = ((IAdaptable) ((IStructuredSelection) selection).getFirstElement()).getAdapter(IProject.class);
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
