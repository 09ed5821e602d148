/*
 * Static holder for the trace and recording flags and for the single timer that drives timeline
 * refreshes.
 */
package com.sybebex.performanceanalyzer.model;

import com.sybebex.performanceanalyzer.threads.TimelineUpdate;

import java.util.Timer;

public class TimelineTimer {
	
	private static Timer timer = null;
	private static boolean bOpentrace = false;
	private static boolean bStartRecord = false;
	
	public static boolean isNewProject() {
		return bStartRecord;
	}
	
	public static boolean isTrace() {
		return bOpentrace;
	}
	
	public static void setOpenTraceState(boolean bTrace) {
		bOpentrace = bTrace;
	}
	
	public static void setStartRecordState(boolean bRecord) {
		bStartRecord = bRecord;
	}
	
	/**
	 * Cancels any running timer before starting a new one, so repeated calls do not stack updates;
	 * the tasks run on the timer's own background thread.
	 */
	public static void start() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        
        timer = new Timer();
        // first update after 1 s, then every 2 s
        timer.schedule(new TimelineUpdate(), 1000L, 2000L);
	}
	
	public static void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
	}
}
