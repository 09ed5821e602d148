/*
 * Watches an Eclipse progress monitor on a daemon thread, polling every 100 ms. When the monitor
 * is cancelled, it calls cancel on each registered EngineExecuteWatchdog that holds a process,
 * then leaves the loop. The loop also ends when stop or cancel sets the volatile flag from another
 * thread.
 */
package com.dalrinex.pa.finch.util;

import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class EngineWatchdog implements Runnable {

	private IProgressMonitor monitor;
	private Vector<EngineExecuteWatchdog> observers = new Vector<EngineExecuteWatchdog>(1);
	/**
	 * Volatile because other threads write it while the polling loop reads it.
	 */
	private volatile boolean interupt = false;

	public EngineWatchdog(IProgressMonitor monitor) {
		this.monitor = monitor;
	}

	public void addObserver(EngineExecuteWatchdog engineExecuteWatchdog) {
		observers.addElement(engineExecuteWatchdog);
	}

	public synchronized void start() {
		interupt = false;
		Thread engineWatchdogThread = new Thread(this, "EngineWatchdogThread");
		// As a daemon, the polling thread does not keep the JVM alive.
		engineWatchdogThread.setDaemon(true);
		engineWatchdogThread.start();
	}

	@Override
	public synchronized void run() {
		LogUtil.getInstance().core("EngineWatchdogThread start...");
		while( !interupt ) {
			if ( monitor.isCanceled() ) {
				for (EngineExecuteWatchdog engineExecuteWatchdog : observers) {
					if ( engineExecuteWatchdog.isProcess() ) {
						engineExecuteWatchdog.cancel(this);
						// The flag is set only if some observer had a process; otherwise polling
						// continues even while the monitor stays cancelled.
						interupt = true;
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}
		}
		LogUtil.getInstance().core("EngineWatchdogThread end...");
	}

	public synchronized void stop(){
		interupt = true;
		notifyAll();
	}

	/**
	 * Not synchronized, so EngineExecuteWatchdog.stop can set the flag while run holds this
	 * object's lock.
	 */
	public void cancel(EngineExecuteWatchdog engineExecuteWatchdog) {
		interupt = true;
	}

}
