/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.internal.ui.wizards.NewElementWizard (not served):
 * the base of the new-element wizards. Finish runs finishPage as one workspace operation under the
 * wizard's scheduling rule, in the wizard's progress area (forked when canRunForked).
 */
package org.eclipse.wst.jsdt.internal.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.wst.jsdt.core.IJavaScriptElement;
import org.eclipse.wst.jsdt.internal.ui.util.ExceptionHandler;

public abstract class NewElementWizard extends Wizard implements INewWizard {

	protected abstract void finishPage(IProgressMonitor monitor) throws InterruptedException, CoreException;

	public abstract IJavaScriptElement getCreatedElement();

	protected ISchedulingRule getSchedulingRule() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	protected boolean canRunForked() {
		return true;
	}

	protected void handleFinishException(Shell shell, InvocationTargetException e) {
		ExceptionHandler.handle(e, shell, NewWizardMessages.NewElementWizard_op_error_title,
				NewWizardMessages.NewElementWizard_op_error_message);
	}

	/**
	 * Runs finishPage; false when it failed (reported through handleFinishException) or was
	 * cancelled.
	 */
	public boolean performFinish() {
		final IWorkspaceRunnable op = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				try {
					finishPage(monitor);
				} catch (InterruptedException e) {
					throw new OperationCanceledException(e.getMessage());
				}
			}
		};
		final ISchedulingRule rule = getSchedulingRule();
		try {
			getContainer().run(canRunForked(), true, monitor -> {
				try {
					ResourcesPlugin.getWorkspace().run(op, rule, IWorkspace.AVOID_UPDATE, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				} catch (OperationCanceledException e) {
					throw new InterruptedException(e.getMessage());
				}
			});
		} catch (InvocationTargetException e) {
			handleFinishException(getShell(), e);
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		return true;
	}
}
