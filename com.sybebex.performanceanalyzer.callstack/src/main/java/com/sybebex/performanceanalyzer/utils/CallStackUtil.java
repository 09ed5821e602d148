/*
 * Finds the workbench window and the open call-stack view. The window is read on the UI thread
 * through syncExec and kept in a static field.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.ui.views.CallStackView;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CallStackUtil {
	private static IWorkbenchWindow window = null;

	public static CallStackView getCallStackView() {
		IWorkbenchWindow wbWindow = getWorkbenchWindow();
		if(wbWindow == null) return null;

		IWorkbenchPage page = wbWindow.getActivePage();
		if(page == null) return null;

		// Returns null when the view is not open in the active page.
		return (CallStackView)page.findView(CallStackView.ID);
	}

	public static IWorkbenchWindow getWorkbenchWindow() {
		// The window is cached once non-null; if no window is active, null is stored and the
		// lookup is tried again on the next call.
		if(window == null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				}
			});
		}
		return window;
	}

	/**
	 * Re-reads the active window without checking the cache and overwrites the cached value.
	 */
	public static void initWindow() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			}
		});
	}
}
