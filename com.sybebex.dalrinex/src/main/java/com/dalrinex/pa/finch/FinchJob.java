package com.dalrinex.pa.finch;

import com.dalrinex.pa.finch.treeviewer.ScanView;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * A background job of the potential bug check for one project. Subclasses do their work in
 * runWithProgress; a CoreException it throws becomes the job's result.
 */
public abstract class FinchJob extends Job {

	protected final IProject project;

	protected FinchJob(String name, IProject project) {
		super(name);
		this.project = project;
	}

	/**
	 * Schedules the job as a user job, so its progress is shown, with interactive priority.
	 */
	public void scheduleInteractive() {
		setUser(true);
		setPriority(Job.INTERACTIVE);
		schedule();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			runWithProgress(monitor);
		} catch (CoreException e) {
			return e.getStatus();
		}
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	protected abstract void runWithProgress(IProgressMonitor monitor) throws CoreException;

	/**
	 * Results reach the scan view only while it is open, so it is shown first (on the UI thread).
	 */
	protected void checkPerspective() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = Activator.getActiveWorkbenchWindow();
				IWorkbenchPage page = window == null ? null : window.getActivePage();
				if (page == null)
					return;
				try {
					page.showView(ScanView.ID, null, IWorkbenchPage.VIEW_VISIBLE);
				} catch (PartInitException e) {
					Activator.getDefault().getLog().log(e.getStatus());
				}
			}
		});
	}
}
