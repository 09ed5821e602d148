/*
 * Stand-in for WST JSDT's org.eclipse.wst.jsdt.internal.ui.util.ExceptionHandler (not served): logs
 * the cause of a failed operation and shows it to the user.
 */
package org.eclipse.wst.jsdt.internal.ui.util;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.statushandlers.StatusManager;

public class ExceptionHandler {

	public static void handle(InvocationTargetException e, Shell parent, String title, String message) {
		Throwable cause = e.getTargetException();
		IStatus status = cause instanceof CoreException ? ((CoreException) cause).getStatus()
				: new Status(IStatus.ERROR, "org.eclipse.wst.jsdt.ui", String.valueOf(cause.getMessage()), cause);
		StatusManager.getManager().handle(status, StatusManager.LOG);
		ErrorDialog.openError(parent, title, message, status);
	}
}
