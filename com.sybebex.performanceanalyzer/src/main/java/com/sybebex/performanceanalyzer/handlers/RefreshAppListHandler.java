/*
 * Clears the application list and then fetches it again with a GetApplicationList task. When
 * invoked as a command, the fetch runs as a scheduled job shown in a progress dialog. When execute
 * is called with a null event, it runs under a busy cursor and returns only after the task
 * finishes.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.job.CommunicatorJobWrapper;
import com.sybebex.performanceanalyzer.job.GetApplicationList;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class RefreshAppListHandler extends AbstractHandler {

	private IProgressService progressService;
	private Job runJob;
	private Shell shell = null;

	public RefreshAppListHandler() {

		progressService = PlatformUI.getWorkbench().getProgressService();
		IWorkbenchWindow iWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// The shell stays null when no workbench window is active at construction.
		if (iWorkbenchWindow != null)
			shell = iWorkbenchWindow.getShell();
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {

		// The list is cleared before the shell check, so without a shell execute just empties the
		// list.
		ApplicationListDelegator.getInstance().clearAppList();
		if (shell == null)
			return null;

		// A null event selects the blocking busyCursorWhile path; a real command event selects the
		// asynchronous job.
		if (event != null) {

			GetApplicationList	getApplicationList = new GetApplicationList();
			runJob = new CommunicatorJobWrapper(getApplicationList);
			progressService.showInDialog(shell, runJob);
			runJob.schedule();
		}
		else {

			GetApplicationList	getApplicationList = new GetApplicationList();

			try {

				progressService.busyCursorWhile(getApplicationList);
			} catch (InvocationTargetException e) {

				e.printStackTrace();
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

		return null;
	}
}
