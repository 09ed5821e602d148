/*
 * Toggles a periodic events refresh. The command's toggle state, read through EventsUtil, decides
 * between two paths: start a java.util.Timer that runs EventsAutoRefresh, or cancel it. The state
 * is then flipped to the other string. The timer lives in one static field shared by execute and
 * the static helpers, and newTimer cancels any existing timer before it replaces it.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.threads.EventsAutoRefresh;
import com.sybebex.performanceanalyzer.utils.EventsUtil;

import java.util.Timer;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class AutoRefreshEventsHandler extends AbstractHandler implements IHandler
{
    private static Timer timer = null;
    
    public static Timer getTimer()
    {
        return timer;
    }
    
    /**
     * first is the initial delay and interval is the repeat period, both in milliseconds as
     * Timer.schedule takes them.
     */
    public static void newTimer(int first, int interval)
    {
        if(timer != null)
            setTimerCancel();
        
        timer = new Timer();

        timer.schedule(new EventsAutoRefresh(), first, interval);
    }
    
    public static void setTimerCancel()
    {
        // Precondition: a timer must exist, because with timer null this call throws
        // NullPointerException.
        timer.cancel();
        setTimerNull();
    }
    
    public static void setTimerNull()
    {
        timer = null;
    }
    
    
    /**
     * Toggles the events auto refresh timer and its command state.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        String state = EventsUtil.getAutoRefreshState("com.sybebex.performanceanalyzer.events.autotoggle");

        // A state that matches neither string leaves both the timer and the state untouched.
        if ("auto refresh up".equals(state))
        {
            newTimer(EventsUtil.getFirstPeriod(), EventsUtil.getInterval());
            EventsUtil.setAutoRefreshState("com.sybebex.performanceanalyzer.events.autotoggle",
                    "auto refresh down");
        }
        else if ("auto refresh down".equals(state))
        {
            setTimerCancel();
            EventsUtil.setAutoRefreshState("com.sybebex.performanceanalyzer.events.autotoggle",
                    "auto refresh up");
        }

        return null;
    }
}
