/*
 * Wraps an external OS process as a module that the emulator manager tracks. start launches a
 * command, records the state, registers the module and spawns a monitor thread that blocks until
 * the process exits. The monitor then sets STOPPED, wakes any thread blocked in stop through
 * notifyAll on this object, unregisters the module and runs the post-wait hook. Subclasses hook in
 * through preWaitProcess, postWaitProcess and resetProcess. State changes by start, stop and the
 * monitor's normal exit are made while holding this object's lock.
 */
package com.calnevel.bada.emulator;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ManagedProcess extends ManagedModule {
	protected Logger logger = EmulatorManager.getLogger();

	protected EMConstants.ProcessState state = EMConstants.ProcessState.CREATED;
	protected Process proc = null;
	/**
	 * Exit code from waitFor, the LAUNCH1 error key after a launch failure, or -1 after a failed
	 * registration or interrupted wait.
	 */
	protected int procRet = 0;
	protected Throwable cause = null;
	
	protected ManagedProcess() {
		this(null, null);
	}
	protected ManagedProcess(String name, Process process) {
		super(name);
		this.proc = process;
		this.state = EMConstants.ProcessState.CREATED;
	}
	
	public EMConstants.ProcessState getState() { return state; }
	void setProcess(Process p) {
		this.proc = p;
	}
	public Process getProcess() {
		return this.proc;
	}
	
	public int getProcReturnValue() {
		return procRet;
	}
	
	public Throwable getExceptionCause()
	{
		return cause;
	}
	
	public String getStateString() {
		String stateStr = null;
		switch(state) {
		case CREATED:
			stateStr = "CREATED";
			break;
		case LAUNCH_FAILED:
			stateStr = "LAUNCH_FAILED";
			break;
		case STARTED:
			stateStr = "STARTED";
			break;
		case BOOT_FAILED:
			stateStr = "BOOT_FAILED";
			break;
		case APP_INSTALLABLE:
			stateStr = "APP_INSTALLABLE";
			break;
		case STOPPED:
			stateStr = "STOPPED";
			break;
		case REMOVED:
			stateStr = "REMOVED";
			break;
		case INTERRUPTED:
			stateStr = "INTERRUPTED";
			break;
		default:
			stateStr = "UNKNOWN";
		}
		return stateStr;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append(getClass().getSimpleName()).append('[');
		sb.append(name).append(',');
		sb.append(getStateString()).append(']');
		
		return sb.toString();
	}
	
	private void startMonitor() {		
		new Thread(new ProcessMonitor(), "ProcessMonitor").start();

		logger.log(Level.INFO, String.format("Monitor thread started for: %s\n", this));
	}
	
	/**
	 * Returns 0 once the process is launched, registered and monitored, otherwise -1. The list
	 * goes straight to ProcessBuilder as program and arguments, with no shell in between.
	 */
	protected int start(List<String> cmd) {
		try {
			ProcessBuilder pb = new ProcessBuilder(cmd);
			proc = pb.start();
			logger.log(Level.FINE, String.format("Launched process: %s\n", this));
		} catch (IOException e) {
			synchronized(this) {
				state = EMConstants.ProcessState.LAUNCH_FAILED;
				cause = new IOException(new StringBuilder().append("While the emulator started up, an unexpected error occurred. Please check following exception:")
						.append(e.getMessage()).toString());
				procRet = EMConstants.ErrorType.LAUNCH1.getKey();
			}
			logger.log(Level.WARNING, String.format("Launch process failed!: %s\n", this));
			logger.throwing("ManagedProcess","start", e);
			return -1;
		}
		
		synchronized(this) {
			state = EMConstants.ProcessState.STARTED;
		}
		
		EmulatorManager manager = EmulatorManager.getInstance();
		// No monitor is started on this path, so the state is set to STOPPED here and stop will
		// return at once.
		if (manager.registerModule(this) < 0) {
			proc.destroy();
			synchronized(this) {
				state = EMConstants.ProcessState.STOPPED;
				procRet = -1;
			}
			return -1;
		}
		
		// The monitor starts only after registration succeeds, so its unregisterModule call always
		// has a matching registration.
		startMonitor();
		return 0;
	}
	
	/**
	 * Returns 0 at once if the process is already STOPPED. Otherwise it kills the process and
	 * blocks until the monitor reports the exit. Returns -1 when the monitor ended INTERRUPTED or
	 * this wait is interrupted.
	 */
	public int stop() {
		synchronized(this) {
			if (state == EMConstants.ProcessState.STOPPED)
				return 0;
		}
		
		proc.destroy();
		logger.log(Level.INFO, String.format("Process destroyed!: %s\n", this));
		
		try {
			synchronized(this) {
				// check to avoid missing 'notifyAll' 
				if (state == EMConstants.ProcessState.STOPPED)
					return 0;
				if (state == EMConstants.ProcessState.INTERRUPTED)
					return -1;
				// wait releases the lock, so the monitor can enter its block on the same object
				// and call notifyAll.
				wait();
			}
		} catch (InterruptedException e) {
			logger.log(Level.WARNING, String.format("Waiting interrupted! %s\n", this));
			logger.throwing("ManagedProcess","stop", e);
			return -1;
		}
		
		return 0;
	}
	
	protected int preWaitProcess() {
		return 0;
	}
	
	protected int postWaitProcess() {
		return 0;
	}
	
	/**
	 * When a subclass returns true, the monitor returns right after waitFor without setting
	 * STOPPED, notifying waiters, unregistering or calling postWaitProcess.
	 */
	protected boolean resetProcess() {
		return false;
	}
	
	protected class ProcessMonitor implements Runnable {
		public void run() {
			boolean bReturn = false;
			
			preWaitProcess();
			logger.log(Level.FINE, String.format("Process waiting...: %s\n", ManagedProcess.this));
			
			try {
				// Blocks this monitor thread until the process exits and stores its exit code.
				procRet = proc.waitFor();
			} catch (InterruptedException e) {
				synchronized(this) {
					state = EMConstants.ProcessState.INTERRUPTED;
					// An earlier nonzero code is kept; only a zero code is replaced with -1 and
					// given a cause.
					if (procRet == 0) {
						procRet = -1;
						cause = new Exception(new StringBuilder()
						.append("While the emulator started up, an unexpected error occurred. Please check following exception: ")
						.append(e.getMessage()).toString());
					}
				}
				logger.log(Level.WARNING, String.format("Waiting process failed!: %s\n", this));
				logger.throwing("ProcessMonitor","run", e);
				return;
			} finally {
				// Runs on both the normal and the interrupted path; on the interrupted path the
				// catch's return still applies.
				if( resetProcess() ) { 
					bReturn = true; 
				}
			}
			
			if(bReturn) 
				return;
			
			// Locks the outer object, which is the lock stop waits on, so the notifyAll reaches
			// it.
			synchronized(ManagedProcess.this) {
				state = EMConstants.ProcessState.STOPPED;
				logger.log(Level.INFO, String.format("Process finished!: %s\n", ManagedProcess.this));
				ManagedProcess.this.notifyAll();
			}
				
			EmulatorManager.getInstance().unregisterModule(ManagedProcess.this);
			postWaitProcess();
		}
	}
}
