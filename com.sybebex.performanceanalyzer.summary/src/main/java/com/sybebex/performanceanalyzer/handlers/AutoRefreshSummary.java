package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AutoRefresh;
import com.sybebex.performanceanalyzer.AutoRefreshSourceProvider;
import com.sybebex.performanceanalyzer.utils.SummaryUtil;

import java.util.Timer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

/**
 * This class is used to start auto refresh or cancel it.
 */
public class AutoRefreshSummary 
extends 
AbstractHandler 
implements 
IHandler
{
	/**
	 * One timer is shared by all handler instances; newTimer cancels any previous one first.
	 */
	private static Timer timer = null;
	
	/**
	 * Get timer
	 * 
	 * @return timer
	 */
	public static Timer getTimer(){
		return timer;
	}
	
	/**
	 * Create a new timer and refresh summary view periodically based on the timer that was started.
	 * 
	 * @param start
	 * @param period
	 */
	public static void newTimer(int start, int period){
		
		// A cancelled Timer cannot be rescheduled, so a new one is made; cancelling first keeps
		// two tasks from refreshing at once.
		if (timer != null){
			setTimerCancel();
		}
		timer = new Timer();
		// start is the delay before the first run and period the gap between runs, in
		// milliseconds.
		timer.schedule(new AutoRefresh(), start, period);
	}
	
	/**
	 * Cancel timer and then set it to null.
	 */
	public static void setTimerCancel(){
		if (timer != null){
			timer.cancel();
		}
		setTimerNull();
	}

	/**
	 * Set timer to null.
	 */
	public static void setTimerNull(){
		timer = null;
	}
	
	/**
	 * Constructor
	 */
	public AutoRefreshSummary()
	{
		super();
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		String state = SummaryUtil.
				getAutoToggleState(AutoRefreshSourceProvider.AUTO_REFRESH_STATE);
		// UP means refresh is off: this starts the timer and flips to DOWN. DOWN cancels and flips
		// back; any other state does nothing.
		if ((AutoRefreshSourceProvider.AUTO_REFRESH_UP).equals(state)){
			newTimer(SummaryUtil.getFirstPeriod(),SummaryUtil.getInterval());
			SummaryUtil.setAutoToggleState(AutoRefreshSourceProvider.AUTO_REFRESH_STATE, 
					AutoRefreshSourceProvider.AUTO_REFRESH_DOWN);
		}
		else if ((AutoRefreshSourceProvider.AUTO_REFRESH_DOWN).equals(state)){
			setTimerCancel();
			SummaryUtil.setAutoToggleState(AutoRefreshSourceProvider.AUTO_REFRESH_STATE, 
					AutoRefreshSourceProvider.AUTO_REFRESH_UP);
		}

		return null;
	}
}
