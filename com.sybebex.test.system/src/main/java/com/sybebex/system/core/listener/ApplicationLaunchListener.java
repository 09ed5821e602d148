/*
 * Tracks debug launches so a transport connection flag follows whether the application is running.
 * Once registered with the launch manager, every launch event rechecks the shared connection and
 * launch state. A running but unconnected application starts a once-per-second poll that reports
 * CONNECTED and stops when a transport appears, or gives up after a bounded number of tries. The
 * static timer and counter are shared and guarded by the class lock.
 */
package com.sybebex.system.core.listener;

import com.sybebex.system.SystemTestConstants;
import com.sybebex.test.system.action.contribution.SystemTestActionContributor;
import com.sybebex.test.system.util.SystemTestCommonUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchesListener2;

public class ApplicationLaunchListener implements ILaunchesListener2
{ 
	private static ApplicationLaunchListener applicationListener = null ;
	
	private ApplicationLaunchListener()	 
	{		
	}		
	
	public static ApplicationLaunchListener instance()	
	{		
		// Later calls return the same object, so removeListener unregisters the instance that
		// addListener registered.
		return applicationListener == null ? applicationListener = new ApplicationLaunchListener() : applicationListener;		
	}		

	private static Timer timer = null;
	/**
	 * Counts failed polls since the last stop; stopTimer resets it to zero.
	 */
	private static int checkCnt = 0;
		
	public void addListener() {
		DebugPlugin.getDefault().getLaunchManager().addLaunchListener(this);
	}
	
	public void removeListener() {
		DebugPlugin.getDefault().getLaunchManager().removeLaunchListener(this);
	}
	
	public void launchesAdded(ILaunch[] launches)
	{
		// The launches argument is ignored; each callback rechecks the global state instead.
		isAvailableLaunched();	
	}
	
	public void launchesChanged(ILaunch[] launches)
	{
		isAvailableLaunched();	
	}

	public void launchesRemoved(ILaunch[] launches)
	{		
		isAvailableLaunched();
	}

	public void launchesTerminated(ILaunch[] launches)
	{
		isAvailableLaunched();
	}
	
	public void isAvailableLaunched() {
		if (SystemTestActionContributor.isConnected() == false && 
			SystemTestCommonUtil.isAlreadyLaunched() == true) {
			startTimer();
		} else if (SystemTestActionContributor.isConnected() == true && 
			SystemTestCommonUtil.isAlreadyLaunched() == true) {
			//do nothing
		} else if (SystemTestActionContributor.isConnected() == true && 
			SystemTestCommonUtil.isAlreadyLaunched() == false) {
			// 921: transport disconnected
			SystemTestActionContributor.setConnectionChange(SystemTestConstants.NOT_CONNECT);
		} else if (SystemTestActionContributor.isConnected() == false && 
				SystemTestCommonUtil.isAlreadyLaunched() == false) {
			//do nothing
		}
	}
	
	public static synchronized void stopTimer() {
		if (timer != null) {
			try {
				timer.cancel();
				timer.purge();
			} catch (Exception ex) {
				ex.getMessage();
			} finally {
				// Cleared even if cancel or purge throws, so a later startTimer can build a new
				// timer.
				timer = null;
			}
		}
		checkCnt = 0;
	}
	
	public static synchronized void startTimer() {
		if (timer != null) {
			// A poll already running is kept, so repeated launch events never start a second
			// timer.
			return ;
		}
		
		timer = new Timer();
		
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				isTransport();
			}
		}, 0, 1000);
		
	}
	
	public static synchronized void isTransport() {
		// Checks run with counts 0 through 60, one per second from time zero, so after 61 failures
		// the tick at about 61 seconds stops polling.
		if (checkCnt > 60) {
			stopTimer();
			return ;
		}
			
		if (SystemTestCommonUtil.isAvailableTransport()) {
			// 920: transport connected
			SystemTestActionContributor.setConnectionChange(SystemTestConstants.CONNECTED);
			stopTimer();
			return ;
		} else {
			SystemTestActionContributor.setConnectionChange(SystemTestConstants.NOT_CONNECT);
		}
		
		checkCnt++;
	}
}
