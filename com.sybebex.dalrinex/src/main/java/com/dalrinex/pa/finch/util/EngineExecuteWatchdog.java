/*
 * Adds progress-monitor cancellation to a Commons Exec watchdog that never times out. A paired
 * EngineWatchdog thread polls the monitor and calls cancel here, which destroys the process. stop,
 * called when the process ends normally, destroys any remaining process and sets the polling
 * thread's exit flag.
 */
package com.dalrinex.pa.finch.util;

import org.apache.commons.exec.ExecuteWatchdog;
import org.eclipse.core.runtime.IProgressMonitor;

public class EngineExecuteWatchdog extends ExecuteWatchdog {

	private final EngineWatchdog engineWatchdog;
	private Process process;
	
	public boolean isProcess() {
		if ( process != null ) return true;
		return false;
	}

	public EngineExecuteWatchdog(IProgressMonitor monitor) {
		// With no timeout, only cancel or stop ends the process early.
		super(ExecuteWatchdog.INFINITE_TIMEOUT);
		engineWatchdog = new EngineWatchdog(monitor);
		engineWatchdog.addObserver(this);
	}

	@Override
	public synchronized void start(Process process) {
		LogUtil.getInstance().core("EngineExecuteWatchdogThread start...");
		super.start(process);
		// Once set, isProcess reports true, which is what the polling thread checks before
		// cancelling.
		this.process = process;
		engineWatchdog.start();
	}

	@Override
	public synchronized void stop() {
		if (process != null) {
			process.destroy();
			process = null;
		}
		super.stop();
		// Sets the polling thread's exit flag; the thread ends within about one 100 ms sleep.
		engineWatchdog.cancel(this);
		LogUtil.getInstance().core("EngineExecuteWatchdogThread end...");
	}

	/**
	 * Called from the polling thread when the monitor is cancelled; it destroys the process and
	 * stops the base watchdog.
	 */
	public synchronized void cancel(EngineWatchdog engineWatchdog) {
		if (process != null) {
			process.destroy();
			process = null;
		}
		super.stop();
		LogUtil.getInstance().core("EngineExecuteWatchdogThread cancel...");
	}
}
