/*
 * Models one launched emulator process: it builds a numeric id and a name from its model string,
 * works out its folders from the manager's working directory, and keeps the EventInjector and
 * event connection that go with it. A caller runs start, which launches the command through
 * ManagedProcess and can block in waitIdleState until another thread calls setIdleState. If that
 * wait ends in any other state, or is interrupted, procRet and getExceptionMSG turn the failure
 * into a user message stored in cause. When the reset flag is set, resetProcess relaunches the
 * same model from a fresh Config.
 */
package com.calnevel.bada.emulator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

public class Emulator extends ManagedProcess {
	private String model;
	
	/**
	 * Both start null and are filled in by setters; EventInjector clears injector again through
	 * setEventInjector(null) when its own process ends.
	 */
	private ClientConnection evtconn = null;
	private EventInjector injector = null;
	
	private boolean isHostFS = false;
	
	/**
	 * isReset makes resetProcess relaunch, and makes EmulatorManager.registerModule clear the flag
	 * instead of adding the module twice; isReboot makes resetProcess give up and clear isReset.
	 */
	private boolean isReset   = false;
	private boolean isReboot = false;
	
	private String preFolder = null;
	private String emFolder = null;
	private String logFolder = null;
	/**
	 * These names are used here only to build the missing-file messages in getExceptionMSG.
	 */
	private String fsName = null;
	private String cscName = null;
	private String rc1Name = null; 
	private String rc2Name = null;
	private String kernelName = null;
	
	/**
	 * Keys looked up in the em.ini properties held by EmulatorManager; the defaults apply when
	 * that file or the key is missing.
	 */
	public static final String MODEM_PORT_NAME = "modem.port";
	public static final String DIAG_PORT_NAME = "diag.port";
	public static final String MODEM_PORT_DEFAULT_VAR = "8092";
	public static final String DIAG_PORT_DEFAULT_VAR = "8093";
	
	public void setFSName(String fsName) {
		this.fsName = fsName;
	}
	
	public void setCSCName(String cscName) {
		this.cscName = cscName;
	}
	
	public void setRC1Name(String rc1Name) {
		this.rc1Name = rc1Name;
	}
	
	public void setRC2Name(String rc2Name) {
		this.rc2Name = rc2Name;
	}
	
	public void setKernelName(String kernelName) {
		this.kernelName = kernelName;		
	}
	
	public Emulator(String model) {
		super();
		this.model = model;
		setEmulatorID();
		// Three levels above the manager's working directory; if canonicalisation throws, the
		// stack trace is printed and preFolder stays null.
		File baseDir = new File(EmulatorManager.workingDirectory+"../../../");
		try {
			this.preFolder = baseDir.getCanonicalPath();
		} catch (IOException e) {	
			e.printStackTrace();
		}
		// emFolder ends with a separator, so getExceptionMSG appends names such as "FS" or the
		// kernel name directly.
		this.emFolder = this.preFolder + File.separatorChar + "Model" + File.separatorChar + model + File.separatorChar + "Emulator" + File.separatorChar;
		this.logFolder = this.preFolder+ File.separatorChar +"Tools"+ File.separatorChar + "Emulator" + File.separatorChar +"Bin"+File.separatorChar+"Logs"; 
	}
	
	private void setEmulatorID() {
		final int seqno = EmulatorManager.getInstance().genSeqno();
		int modelId;
		
		if ("WaveWVGA".equals(model)) {
			modelId = ID.MODEL.WVGA;
		} else if ("WaveHVGA".equals(model)) {
			modelId = ID.MODEL.HVGA;
		} else if ("WaveWQVGA".equals(model)) {
			modelId = ID.MODEL.WQVGA;
		} else {
			modelId = ID.MODEL.UNKNOWN;
			logger.log(Level.INFO, String.format("Unknown model!: %s\n", this));
		}
		
		// The model id is shifted into bits 8 and up and the sequence number sits in the low bits,
		// e.g. model id 2 and seqno 5 give 0x1205.
		emid = 0x1000|(modelId<<8)|seqno;
		// %4x pads to four lowercase hex digits with spaces, so 0x1205 gives Emulator_1205.
		name = String.format("Emulator_%4x", emid);
	}
	
	public String getModel() {
		return model;
	}
	
	public ClientConnection getEventConnection() {
		return evtconn;
	}
	
	public void setEventConnection(ClientConnection conn) {
		this.evtconn = conn;
	}
	
	public EventInjector getEventInjector() {
		return injector;
	}
	
	public void setEventInjector(EventInjector injector) {
		this.injector = injector;
	}
	
	public boolean getIsHostFS() {
		return this.isHostFS;
	}
	public void setIsHostFS(boolean isHostFS) {
		this.isHostFS = isHostFS;
	}
	public void setIdleState() {
		synchronized(this) {
			// Setting the state and calling notifyAll under the same monitor wakes a thread
			// blocked in waitIdleState.
			state = EMConstants.ProcessState.APP_INSTALLABLE;
			notifyAll();
		}
	}
	
	/**
	 * Returns the diag port for QEMU9 and the modem port for QEMU10, falling back to the defaults
	 * when no properties were loaded; any other code gives null.
	 */
	private String getPort(int procRet) {
		Properties props = EmulatorManager.getInstance().getProperties();
		String port = null;

		if(procRet == ErrorType.QEMU9.getKey()) {
			if(props != null) {
				port = props.getProperty(DIAG_PORT_NAME, DIAG_PORT_DEFAULT_VAR);
			} else {
				port =  DIAG_PORT_DEFAULT_VAR;
			}
		} else if(procRet ==  ErrorType.QEMU10.getKey()) {
			if(props != null) {
				port = props.getProperty(MODEM_PORT_NAME, MODEM_PORT_DEFAULT_VAR);
			} else {
				port =  MODEM_PORT_DEFAULT_VAR;
			}
		}
		return port;
	}
	
	/**
	 * Maps procRet to a message: codes for missing boot files point to the expected path, port
	 * codes name the port in use, and -1, QEMU1 or an unmatched code get the generic message
	 * pointing to the log folder.
	 */
	private String getExceptionMSG() {
		if(procRet == -1) {
			return "While the emulator started up, an unexpected error occurred. " +
				   "Please check the log file in the following path: "+this.logFolder;
		}
		else if(procRet == ErrorType.QEMU1.getKey()) {
			return "While the emulator started up, an unexpected error occurred. " +
				   "Please check the log file in the following path: "+this.logFolder;
		}
		else if(procRet == ErrorType.QEMU2.getKey()) {
			return "Could not find the "+this.fsName+" file. "
					+"Check if the file is corrupted or missing from the following path: "
					+ this.emFolder+"FS"+File.separatorChar+this.fsName;
		}
		else if(procRet == ErrorType.QEMU3.getKey()) {
			return "Could not find the "+this.cscName+" file. "
					+"Check if the file is corrupted or missing from the following path: "
					+ this.emFolder+"FS"+File.separatorChar+this.cscName;
		}
		else if(procRet == ErrorType.QEMU4.getKey()) {
			return "Could not find the "+this.rc1Name+" file. "
					+"Check if the file is corrupted or missing from the following path: "
					+ this.emFolder+"FS"+File.separatorChar+this.rc1Name;
		}
		else if(procRet == ErrorType.QEMU5.getKey()) {
			return "Could not find the "+this.rc2Name+" file. "
					+"Check if the file is corrupted or missing from the following path: "
					+ this.emFolder+"FS"+File.separatorChar+this.rc2Name;			
		}
		else if(procRet == ErrorType.QEMU6.getKey()) {
			return "Could not find the "+this.kernelName+" file. "
					+"Check if the file is corrupted or missing from the following path: "
					+ this.emFolder+this.kernelName;				
		}
		else if(procRet == ErrorType.QEMU7.getKey()) {
			return "Could not find the emulator.properties file. "
					+"Check if the file is corrupted or missing from the following path: "
					+ this.emFolder+"Configuration"+File.separatorChar+"emulator.properties";				
		}
		else if(procRet == ErrorType.QEMU8.getKey()) {
			return "Could not find the skin folder. Check if the file is corrupted or missing from the following path:"
				   +this.emFolder+"skin";	
		}
		else if(procRet == ErrorType.QEMU9.getKey() ||
				procRet == ErrorType.QEMU10.getKey()) {
			return "Could not open a connection port. Check if port number " + getPort(procRet) + " is being used by another application.";				
		}
		
		return "While the emulator started up, an unexpected error occurred. " +
		   "Please check the log file in the following path: "+this.logFolder;
	}
	
	public int waitIdleState() {
		logger.log(Level.INFO, String.format("Wait emulator: %s\n", this));
		
		try {
			synchronized(this) {
				if(state != EMConstants.ProcessState.APP_INSTALLABLE) {
					// The code waits only once and has no timeout; any notify that leaves the
					// state other than APP_INSTALLABLE is treated as a boot failure.
					wait();
					
					if(state != EMConstants.ProcessState.APP_INSTALLABLE) {
						logger.log(Level.WARNING, 
								String.format("Illegal state: %s\n", this));
						state = EMConstants.ProcessState.BOOT_FAILED;
							
						synchronized(this) {
							// A zero procRet is forced to -1 so that getExceptionMSG gives the
							// generic message instead of reporting success.
							if(procRet == 0) {
								procRet = -1;
							}
							Exception e = new Exception(getExceptionMSG());
							cause = e;						
						}
						return -1;
					}
				}
			}
			
			logger.log(Level.INFO, String.format("Emulator awaken: %s\n", this));
			return 0;
		} catch(InterruptedException e) {
			logger.log(Level.WARNING, String.format("Wait IDLE interrupted! %s\n", this));
			logger.throwing("Emulator", "waitIdleState", e);
			
			// An interrupt is recorded like a boot failure, but the InterruptedException itself
			// becomes the cause.
			synchronized(this) {
				state = EMConstants.ProcessState.BOOT_FAILED;
				if(procRet == 0) {
					procRet = -1;
				}
				cause = e;			
			}
			return -1;
		}
	}
	
	public int start(List<String> cmd, boolean waitIdle) {
		logger.log(Level.INFO, String.format("Starting emulator...!: %s\n", this));
		
		if(super.start(cmd) < 0) {			
			return -1;
		}
		// Without waitIdle the call returns 0 once the process has launched, whether or not the
		// emulator has booted.
		if(!waitIdle) {
			return 0;
		}
		if(waitIdleState() < 0) {
			return -1;
		}
		
		return 0;
	}
	
	@Override
	protected int postWaitProcess() {
		// Once the emulator process has ended, the process of its injector is destroyed too.
		if(injector != null) {
			injector.getProcess().destroy();
		}
		return 0;
	}
	
	@Override
	protected boolean resetProcess() {
		// Relaunches only when isReset is set and isReboot is not; a reboot clears isReset and
		// reports that no relaunch took place.
		if (!isReset) {
			return false;
		}
		if(isReboot) {
			isReset = false;
			return false;
		}
		if(injector != null) {
			injector.getProcess().destroy();
		}
		
		// A new Config is read for the same model; a negative openConfig result returns false and
		// leaves procRet unchanged, while an exception sets LAUNCH1 and a cause.
		Config config = new Config(model);
		try {
			if(config.openConfig()< 0) {
				return false;
			}
		} catch (Exception e) {
			procRet = ErrorType.LAUNCH1.getKey();
			cause = new Exception("While the emulator started up, an unexpected error occurred. " +
								  "Please check following exception: "+e.getMessage());
			return false;
		}
		// The relaunch does not wait for idle and its result is ignored, so true is returned even
		// if the start fails.
		start(config.getEmulatorLaunchCommand(this), false);
		
		return true;
	}
	
	public void setReset(boolean isReset) {
		this.isReset = isReset;
	}
	
	public boolean isReset() {
		return this.isReset;
	}
	
	public void setReboot(boolean isReboot) {
		this.isReboot = isReboot;
	}
	
	public boolean isReboot() {
		return this.isReboot;
	}
}
