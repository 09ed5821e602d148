/*
 * Builds the initial page layout with the editor area hidden and registers a workbench listener
 * that, before shutdown, closes any open trace and deletes temporary files.
 */
package com.sybebex.performanceanalyzer.workbench;

import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;

public class Perspective implements IPerspectiveFactory {
	public final static String ID = "com.sybebex.performanceanalyzer.perspective";
	private static IWorkbenchListener shutdownListener;
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		final IWorkbench wb = PlatformUI.getWorkbench();
		// The listener is kept in a static field so that building the layout again removes the
		// previous one instead of adding a second listener.
		if (shutdownListener != null)
			wb.removeWorkbenchListener(shutdownListener);
		shutdownListener = new IWorkbenchListener() {
			@Override
			public void postShutdown(IWorkbench wb) {
			}
			@Override
			public boolean preShutdown(IWorkbench wb, boolean force) {
				if (!"trace non exists".equals(AnalyzerUtil.getTraceState("com.sybebex.performanceanalyzer.trace.state"))) {
					int ret = AnalyzerUtil.checkTraceDirty();
					// Returning false vetoes shutdown when the user cancels the dirty-trace check;
					// otherwise the close-trace extension runs and the trace state is reset.
					if (SWT.CANCEL == ret)
						return false;
					AnalyzerUtil.configureExtension("com.sybebex.performanceanalyzer.closeTrace");
					AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state", "trace non exists");
				}
				AnalyzerUtil.deleteTempFiles();
				return true;
			}
		};
		wb.addWorkbenchListener(shutdownListener);
	}
}
