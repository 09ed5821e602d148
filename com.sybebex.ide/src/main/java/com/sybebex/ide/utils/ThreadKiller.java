/*
 * Schedules a one-shot TimerCallBack against an EmulMgrUtil after a delay, 30000 ms by default, on
 * a new Timer per call.
 */
package com.sybebex.ide.utils;

import java.util.Timer;

public class ThreadKiller {

	public ThreadKiller(EmulMgrUtil t) {
		aim(t, 30*1000);//wait 30 sec for EmulMgr to be alive.
	}
	public ThreadKiller(EmulMgrUtil t, int millis) {
		aim(t, millis);
	}
	
	void aim(EmulMgrUtil target, int millis){
		Timer timer = new Timer();
		TimerCallBack  func = new TimerCallBack(target, timer);
		timer.schedule(func, millis);
	}
}
