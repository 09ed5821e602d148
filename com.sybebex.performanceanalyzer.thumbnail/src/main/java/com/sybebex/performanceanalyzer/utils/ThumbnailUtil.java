/*
 * Finds the open thumbnail view through the active workbench page. It returns null when there is
 * no window, no active page or no open view.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.ui.views.ThumbnailView;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Thumbnail view util
 * 
 */
public class ThumbnailUtil {

	/**
	 * Cached window; the static is shared by all callers.
	 */
	private static IWorkbenchWindow window;


    /**
     * @return ThumbnailView
     */
	public static ThumbnailView getThumbnailView() {
		IWorkbenchWindow wbWindow = getWorkbenchWindow();
        if (wbWindow == null) {
            return null;
        }

		IWorkbenchPage page = wbWindow.getActivePage();
        if (page == null) {
            return null;
        }

		return (ThumbnailView) page.findView( ThumbnailView.ID );
	}

	/**
	 * Looks up the window on the UI thread through syncExec. A found window is cached for later
	 * calls; a null result is retried on the next call.
	 */
	public static IWorkbenchWindow getWorkbenchWindow() {
		if ( window == null ) {
			Display.getDefault().syncExec(new Runnable() {
                @Override
				public void run() {
                    window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                }
            });
		}
		return window;
	}

	/**
	 * Refreshes the cached window unconditionally, unlike the lazy lookup above.
	 */
	public static void initWindow() {
		Display.getDefault().syncExec(new Runnable() {
        	@Override
			public void run() {
          		window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
          	}
		});
	}

}
