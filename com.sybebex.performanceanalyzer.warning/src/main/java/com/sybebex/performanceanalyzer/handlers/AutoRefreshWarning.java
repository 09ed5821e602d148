/*
 * Toggles a periodic refresh: the command reads a stored state string, and on "auto refresh up"
 * starts the shared static Timer running AutoRefresh after the first period and then every
 * interval, storing "auto refresh down"; on "auto refresh down" it cancels that timer and stores
 * "auto refresh up". One static timer field is shared by all callers, and newTimer cancels any
 * running timer before replacing it.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AutoRefresh;
import com.sybebex.performanceanalyzer.utils.WarningUtil;

import java.util.Timer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class AutoRefreshWarning extends AbstractHandler implements IHandler {
	
    private static Timer timer = null;
    
    public static Timer getTimer(){
    	return timer;
    }
    
    public static void newTimer(int start, int interval){
    	if(timer != null){
    		setTimerCancel();
    	}
		timer = new Timer();
		timer.schedule(new AutoRefresh(), start, interval);
    }
    
    public static void setTimerCancel(){
    	// Requires a timer to exist, since cancel is called on the field without a null check.
    	timer.cancel();
    	setTimerNull();
    }
    
    public static void setTimerNull(){
    	timer = null;
    }
    
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String state = WarningUtil.getAutoRefreshState("com.sybebex.performanceanalyzer.warning.autostate");
		
		if ("auto refresh up".equals(state)) {
			newTimer(WarningUtil.getFirstPeriod(), WarningUtil.getInterval());
			WarningUtil.setAutoRefreshState("com.sybebex.performanceanalyzer.warning.autostate", "auto refresh down");
		} else if ("auto refresh down".equals(state)) {
			setTimerCancel();
			WarningUtil.setAutoRefreshState("com.sybebex.performanceanalyzer.warning.autostate", "auto refresh up");
		}
		
		return null;
	}
}
