package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.service.EventsAutoRefreshSourceProvider;
import com.sybebex.performanceanalyzer.service.EventsStateSourceProvider;
import com.sybebex.performanceanalyzer.ui.views.EventsView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * This class holds methods to provides utility functions for the EventsView.
 * 
 * 
 */
public class EventsUtil {

	private static int firstPeriod = 3000;
	private static int interval = 3000;
	/**
	 * This is cached on first use, and getWorkbenchWindow never refreshes it. initWindow
	 * overwrites it with whichever window is active at that time.
	 */
	private static IWorkbenchWindow window = null;
	public static Color red;
	public static Color black;
	public static Color blue;
	public static Color white;
	public static Color lineColor;
	public static Color objColor;
	public static Color bgColor;

	/**
	 * This method get current state of EventsView's auto refresh
	 * 
	 * @param key
	 * @return the auto refresh state
	 */
	public static String getAutoRefreshState(String key) {
		// This uses the cached window, which may no longer be the active one.
		IWorkbenchWindow window = getWorkbenchWindow();


		ISourceProviderService service = window
				.getService(ISourceProviderService.class);
		EventsAutoRefreshSourceProvider provider = (EventsAutoRefreshSourceProvider) service
				.getSourceProvider(key);

		return provider.getCurrentState().get(key);
	}

	/**
	 * This method get EventViews' interface
	 * 
	 * @return EventsView instance if exists. otherwise, null
	 */
	public static EventsView getEventsView() {
		// This returns null when the cached window has no active page or the view is not open.
		// findView does not create the view.
		IWorkbenchPage page = getWorkbenchWindow().getActivePage();

		if (page == null) {
			return null;
		}

		return (EventsView) page.findView(EventsView.ID);
	}

	/**
	 * @return firstPeriod
	 */
	public static int getFirstPeriod() {
		return firstPeriod;
	}

	/**
	 * @return interval
	 */
	public static int getInterval() {
		return interval;
	}

	/**
	 * This method get the specific state variable
	 * 
	 * @param key
	 *            - state varible id
	 * @return the state of EventsView
	 */
	public static String getState(String key) {
		IWorkbenchWindow window = getWorkbenchWindow();
		
		ISourceProviderService service = window
				.getService(ISourceProviderService.class);
		EventsStateSourceProvider provider = (EventsStateSourceProvider) service
				.getSourceProvider(key);

		return provider.getCurrentState().get(key);
	}

	/**
	 * @return IWorkbenchWindow
	 */
	public static IWorkbenchWindow getWorkbenchWindow() {

		// Only a non-null lookup is kept. If no window was active, the lookup repeats on the next
		// call.
		if (window == null) {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					window = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();
				}
			});
		}

		return window;
	}

	/**
	 * This method initiate the event related colors
	 */
	public static void initColors() {
		Display display = PlatformUI.createDisplay();

		red = display.getSystemColor(SWT.COLOR_RED);
		black = display.getSystemColor(SWT.COLOR_BLACK);
		blue = display.getSystemColor(SWT.COLOR_BLUE);

		// Colors made with new Color belong to this class and need disposing when replaced. System
		// colors from getSystemColor must not be disposed.
		lineColor = new Color(display, 225, 250, 205);

		white = display.getSystemColor(SWT.COLOR_WHITE);
		objColor = new Color(display, 247, 238, 247);
		bgColor = new Color(display, 222, 234, 241);
	}

	/**
	 * This method initiate the window
	 */
	public static void initWindow() {
		// This refreshes the cache unconditionally, unlike getWorkbenchWindow.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				window = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow();
			}
		});
	}

	/**
	 * This method set the state variant
	 * 
	 * @param key
	 * @param state
	 */
	public static void setAutoRefreshState(String key, String state) {
		IWorkbenchWindow window = getWorkbenchWindow();

		ISourceProviderService service = window
				.getService(ISourceProviderService.class);
		EventsAutoRefreshSourceProvider provider = (EventsAutoRefreshSourceProvider) service
				.getSourceProvider(key);

		provider.setState(key, state);
	}

	/**
	 * @param p
	 */
	public static void setFirstPeriod(int p) {
		EventsUtil.firstPeriod = p;
	}

	/**
	 * @param i
	 */
	public static void setInterval(int i) {
		EventsUtil.interval = i;
	}

	/**
	 * This method set the state variant
	 * 
	 * @param key
	 * @param state
	 */
	public static void setState(String key, String state) {
		IWorkbenchWindow window = getWorkbenchWindow();
		
		ISourceProviderService service = window
				.getService(ISourceProviderService.class);
		EventsStateSourceProvider provider = (EventsStateSourceProvider) service
				.getSourceProvider(key);

		provider.setState(key, state);
	}
}
