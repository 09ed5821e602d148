/*
 * Static helpers for the summary plugin: a cached workbench window, a lookup of the summary view,
 * reads and writes of string state held by three source providers, and timing values that start
 * from the SummaryConstants defaults. Each state accessor gets the window through
 * getWorkbenchWindow, asks the window's ISourceProviderService for the provider registered under
 * the key, casts it to the expected provider type, and then reads or sets that same key.
 */
package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.AutoRefreshSourceProvider;
import com.sybebex.performanceanalyzer.SelectionStateSourceProvider;
import com.sybebex.performanceanalyzer.SummaryConstants;
import com.sybebex.performanceanalyzer.SummaryStateSourceProvider;
import com.sybebex.performanceanalyzer.ui.views.SummaryView;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

public class SummaryUtil {
	private static int firstPeriod = SummaryConstants.DEFAULT_FIRST_PERIOD_TIME;
	private static int period = SummaryConstants.DEFAULT_PERIOD_TIME;
	private static int interval = SummaryConstants.DEFAULT_INTERVAL_TIME;
	/**
	 * Cached active window. It stays null until it is looked up, and a null result is looked up
	 * again on the next call.
	 */
	private static IWorkbenchWindow window = null;

	public static String getAutoToggleState(String key) {
		IWorkbenchWindow window = getWorkbenchWindow();
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		// The provider registered for this key must be an AutoRefreshSourceProvider, or the cast
		// throws ClassCastException; the other accessors follow the same rule with their own
		// types.
		AutoRefreshSourceProvider provider = (AutoRefreshSourceProvider) service.getSourceProvider(key);
		return provider.getCurrentState().get(key);
	}

	public static int getFirstPeriod() {
		return firstPeriod;
	}

	public static int getInterval() {
		return interval;
	}

	public static int getPeriod() {
		return period;
	}

	public static String getSelectionState(String key) {
		IWorkbenchWindow window = getWorkbenchWindow();
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		SelectionStateSourceProvider provider = (SelectionStateSourceProvider) service.getSourceProvider(key);
		return provider.getCurrentState().get(key);
	}

	public static String getState(String key) {
		IWorkbenchWindow window = getWorkbenchWindow();
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		SummaryStateSourceProvider provider = (SummaryStateSourceProvider) service.getSourceProvider(key);
		return provider.getCurrentState().get(key);
	}

	/**
	 * Returns null when there is no window or no active page; findView also returns null if the
	 * view is not open in that page.
	 */
	public static SummaryView getSummaryView() {
		IWorkbenchWindow wbWindow = getWorkbenchWindow();
		if (wbWindow == null) {
			return null;
		}

		IWorkbenchPage page = wbWindow.getActivePage();
		if (page == null) {
			return null;
		} else {
			return (SummaryView) page.findView(SummaryView.ID);
		}
	}

	public static IWorkbenchWindow getWorkbenchWindow() {
		if (window == null) {
			// syncExec runs the lookup on the UI thread and blocks until it is done, because
			// getActiveWorkbenchWindow returns null when it is called from other threads.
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
	 * Refreshes the cache every time it is called, replacing any window stored earlier.
	 */
	public static void initWindow() {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			}
		});
	}

	public static void setAutoToggleState(String key, String state) {
		IWorkbenchWindow window = getWorkbenchWindow();
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		AutoRefreshSourceProvider provider = (AutoRefreshSourceProvider) service.getSourceProvider(key);
		provider.setState(key, state);
	}

	/**
	 * The timing setters do no range checks, and the values are shared by every caller of this
	 * class.
	 */
	public static void setFirstPeriod(int p) {
		firstPeriod = p;
	}

	public static void setInterval(int i) {
		interval = i;
	}

	public static void setPeriod(int p) {
		period = p;
	}

	public static void setSelectionState(String key, String state) {
		IWorkbenchWindow window = getWorkbenchWindow();
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		SelectionStateSourceProvider provider = (SelectionStateSourceProvider) service.getSourceProvider(key);
		provider.setState(key, state);
	}

	public static void setState(String key, String state) {
		IWorkbenchWindow window = getWorkbenchWindow();
		ISourceProviderService service = window.getService(ISourceProviderService.class);
		SummaryStateSourceProvider provider = (SummaryStateSourceProvider) service.getSourceProvider(key);
		provider.setState(key, state);
	}
}
