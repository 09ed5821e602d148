package com.sybebex.coverage.gcov.views;

import com.sybebex.ide.utils.WorkspaceUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Opens and clears the Coverage view, and opens source files from it.
 */
public class ViewUtil {
	/** The id plugin.xml gives the Coverage view. */
	public static final String COVERAGE_VIEW_ID = "com.sybebex.coverage.gcov.views.CoverageView"; //$NON-NLS-1$

	public static Display getStandardDisplay() {
		return WorkspaceUtils.getStandardDisplay();
	}

	/**
	 * Shows the Coverage view with the project's coverage data; called on the UI thread.
	 */
	public static void openCoverageView(IProject project) {
		IWorkbenchPage page = getActivePage();
		if (page == null) {
			return;
		}
		try {
			((CoverageView) page.showView(COVERAGE_VIEW_ID)).projectChanged(project);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the Coverage view, if it is open and shows the project (callers may be builders).
	 */
	public static void cleanCoverageView(final IProject project) {
		getStandardDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchPage page = getActivePage();
				IViewPart view = page == null ? null : page.findView(COVERAGE_VIEW_ID);
				if (view instanceof CoverageView) {
					((CoverageView) view).projectCleaned(project);
				}
			}
		});
	}

	/**
	 * Opens the file in its editor at the (1-based) line; -1 opens it without going to a line.
	 */
	public static void openEditor(IFile file, int line) {
		WorkspaceUtils.openEditor(file, line);
	}

	private static IWorkbenchPage getActivePage() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null && PlatformUI.getWorkbench().getWorkbenchWindowCount() > 0) {
			window = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
		}
		return window == null ? null : window.getActivePage();
	}
}
