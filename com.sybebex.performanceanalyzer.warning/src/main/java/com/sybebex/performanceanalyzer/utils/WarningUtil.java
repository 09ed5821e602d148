package com.sybebex.performanceanalyzer.utils;

import com.sybebex.performanceanalyzer.AutoRefreshSourceProvider;
import com.sybebex.performanceanalyzer.WarningConstants;
import com.sybebex.performanceanalyzer.WarningStateSourceProvider;
import com.sybebex.performanceanalyzer.ui.views.WarningView;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.ISourceProviderService;

/**
 * Static holder for the auto-refresh timing values and a cached workbench window, plus helpers
 * that read and write the auto-refresh and warning states through ISourceProviderService.
 */
public class WarningUtil {

	/**
	 * All three timing values start at 3000 and the setters store any int unchecked.
	 */
	private static int firstPeriod = WarningConstants.DEFAULT_FIRST_PERIOD_TIME;
	private static int period = WarningConstants.DEFAULT_PERIOD_TIME;
	private static int interval = WarningConstants.DEFAULT_INTERVAL_TIME;
	/**
	 * cached active workbench window
	 */
	private static IWorkbenchWindow window = null;

    /**
     * return auto-refresh status
     * @param elt_id element id
     * @return auto-refresh state
     */
	public static String getAutoRefreshState(String elt_id) {
        // Get the Active Window
		final IWorkbenchWindow window = WarningUtil.getWorkbenchWindow();
		// Get the Source Provider service.
		final ISourceProviderService sourceProviderService = window
		        .getService(ISourceProviderService.class);

		// Get the Source Provider and read the state
		final AutoRefreshSourceProvider sourceProvider = (AutoRefreshSourceProvider) sourceProviderService
		        .getSourceProvider(elt_id);
		// elt_id serves both as the provider lookup key and as the key into the provider's state
		// map, so the provider must publish its state under its own id.
		return sourceProvider.getCurrentState()
		        .get(elt_id);
	}

    /**
     * return first partition of first auto-refresh cycle.
     */
	public static int getFirstPeriod() {
		return firstPeriod;
	}
	
	public static int getInterval() {
		return interval;
	}
	
    /**
     * return partition of first auto-refresh cycle.
     */
	public static int getPeriod() {
		return period;
	}

	/**
	 * Same lookup as getAutoRefreshState, but the provider under elt_id is cast to
	 * WarningStateSourceProvider.
	 */
	public static String getState(String elt_id){
        // Get the Active Window
		final IWorkbenchWindow window = WarningUtil.getWorkbenchWindow();
		// Get the Source Provider service.
		final ISourceProviderService sourceProviderService = window
		        .getService(ISourceProviderService.class);

		// Get the Source Provider and read the state
		final WarningStateSourceProvider sourceProvider = (WarningStateSourceProvider) sourceProviderService
		        .getSourceProvider(elt_id);
		return sourceProvider.getCurrentState()
		        .get(elt_id);
	}
	
	/**
	 * Returns null when there is no cached window, no active page, or the warning view is not open
	 * on that page.
	 */
	public static WarningView getWarningView(){
		IWorkbenchWindow wbWindow = WarningUtil.getWorkbenchWindow();
		if (wbWindow == null){
			return null;
		}
		IWorkbenchPage page = wbWindow.getActivePage();
		if (page == null){
			return null;
		}
		return (WarningView) page.findView(WarningView.ID);
	}

	public static IWorkbenchWindow getWorkbenchWindow()
	{
		// The window is looked up only while the cache is null, so it keeps the first active
		// window until initWindow runs; a null result is retried on the next call.
		if (window == null)
		{
			// syncExec runs the lookup on the UI thread and blocks until it finishes, so the
			// cached window is set before returning.
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				}
			});
		}
		return window;
	}

    /**
     * reset workbench window
     */
	public static void initWindow(){
		// Unlike getWorkbenchWindow, this always replaces the cached window, even with null.
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			}
		});
	}

    /**
     * set auto-refresh status
     * @param elt_id
     * @param state 
     */
	public static void setAutoRefreshState(String elt_id, String state) {
		// Get the Active Window
		final IWorkbenchWindow window = WarningUtil.getWorkbenchWindow();
		// Get the Source Provider service.
		final ISourceProviderService sourceProviderService = window
		        .getService(ISourceProviderService.class);

		// Get the Source Provider and switch the state
		final AutoRefreshSourceProvider sourceProvider = (AutoRefreshSourceProvider) sourceProviderService
		        .getSourceProvider(elt_id);
		sourceProvider.setState(elt_id, state);

	}

	
	/**
	 * set first partition
	 * @param value
	 */
	public static void setFirstPeriod(int value){
		WarningUtil.firstPeriod = value;
	}
	
	public static void setInterval(int value){
		WarningUtil.interval = value;
	}
	
	/**
	 * set partition
	 * @param value
	 */
	public static void setPeriod(int value){
		WarningUtil.period = value;
	}
	
	/**
	 * Writes go through the provider registered under elt_id, which stores the state under that
	 * same key.
	 */
	public static void setState(String elt_id,String state){
        // Get the Active Window
		final IWorkbenchWindow window = WarningUtil.getWorkbenchWindow();
		// Get the Source Provider service.
		final ISourceProviderService sourceProviderService = window
		        .getService(ISourceProviderService.class);

		// Get the Source Provider and switch the state
		final WarningStateSourceProvider sourceProvider = (WarningStateSourceProvider) sourceProviderService
		        .getSourceProvider(elt_id);
		sourceProvider.setState(elt_id, state);
	}
}
