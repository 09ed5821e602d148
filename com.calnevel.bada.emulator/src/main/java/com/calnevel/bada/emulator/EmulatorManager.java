/*
 * Runs as a single process-wide manager: main calls init, which finds the folder that holds the
 * code, loads em.ini, sets up file logging and adds a shutdown hook, and then run, which starts a
 * Server on the configured port. Emulators and injectors register here as ManagedModules and are
 * looked up by exact id or by id bits. It counts registered emulators, and once that count falls
 * to zero it shuts down by stopping the server and closing the log handlers. genSeqno hands out
 * the low id bits to both Emulator and EventInjector.
 */
package com.calnevel.bada.emulator;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class EmulatorManager implements EMConstants {
	public final static String LOG_FILE_NAME = "em.log";
	public final static String EM_INI_FILE_NAME = "em.ini";
	public final static String LOG_LEVEL_VAR = "level";
	public final static String EM_PORT_VAR = "port";
	public final static int DEFAULT_SOCKET_PORT = 30321;
	/**
	 * Mutable: run overwrites it from the "port" property or resets it to the default.
	 */
	public static int SERVER_SOCKET_PORT = DEFAULT_SOCKET_PORT;
	
	private static final EmulatorManager instance;
	/**
	 * Set by initWorkingDirectory with a trailing separator; Emulator resolves its folders
	 * relative to it.
	 */
	public static String workingDirectory;
	
	private Logger logger;
	private Server server;
	
	private boolean finished;
	
	private List<ManagedModule> modules;
	/**
	 * Only Emulator modules are counted here, and the count decides when the manager shuts down.
	 */
	private int emcount;
	private int seqno;
	/**
	 * Guards seqno separately from the modules list, so id generation does not contend with
	 * registration.
	 */
	private final Object lock;
	private String[] args;
	
	/**
	 * Stays null when em.ini cannot be read, so every reader checks for null and falls back to
	 * defaults.
	 */
	private static Properties properties = null;
	
	static {
		instance = new EmulatorManager();
	}

	public static EmulatorManager getInstance() {
		return instance;
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	private EmulatorManager() {
		finished = false;
		emcount = 0;
		seqno = 0;
		lock = new Object();
		modules = new ArrayList<ManagedModule>();
	}
	
	private int initWorkingDirectory() {
		File jar = null;
		
		try {
			// The code source location is the jar or class folder the manager was loaded from; its
			// parent folder becomes the working directory.
			jar = new File(EmulatorManager.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
			workingDirectory = jar.getParent() + File.separator;
		} catch(Exception e) {
			workingDirectory = null;			
			e.getMessage();
			
			return -1;
		}
		
		// A missing or unreadable em.ini is not fatal: properties becomes null and the method
		// still returns 0.
		try {
			properties = new Properties();			
			FileInputStream in = new FileInputStream(workingDirectory+EM_INI_FILE_NAME);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			
		} catch(Exception e) {
			properties = null;			
			e.getMessage();
		}
		return 0;
	}
	
	/**
	 * Matches five level names without regard to case; any other value, such as "SEVERE", or a
	 * missing key gives defLevel.
	 */
	private Level initLogLevel(Level defLevel) {
		String level = null;		
		
		if(properties != null) {
			try {
				level = properties.getProperty(LOG_LEVEL_VAR);
			} catch(Exception e) {
				level = null;
				System.err.println(e);
			}
		}
		if(level != null) {
			if("WARNING".equalsIgnoreCase(level)) {
				return Level.WARNING;
			} else if("INFO".equalsIgnoreCase(level)) {
				return Level.INFO;
			} else if("FINE".equalsIgnoreCase(level)) {
				return Level.FINE;
			} else if("FINEST".equalsIgnoreCase(level)) {
				return Level.FINEST;
			} else if("ALL".equalsIgnoreCase(level)) {
				return Level.ALL;
			} 
		}

		return defLevel;
	}
	
	private int initLogger() {
		logger = Logger.getLogger("Emulator Manager");
		// Turning off parent handlers keeps records out of the console, so they go only to em.log.
		logger.setUseParentHandlers(false);
		
		try {
			File logFolder = new File(workingDirectory+"../Bin/Logs/");
			
			if(!logFolder.exists()) {
				logFolder.mkdirs();
			}
			
			Handler logFileHandler = new FileHandler(logFolder.getAbsolutePath()+File.separator+LOG_FILE_NAME);
			logFileHandler.setFormatter(new LoggerFormatter());
			logger.addHandler(logFileHandler);
			logger.setLevel(initLogLevel(Level.WARNING));
		} catch(Exception e) {
			// Any failure setting up the file switches logging off rather than stopping startup,
			// so this method returns 0 on every path.
			logger.setLevel(Level.OFF);
			e.getMessage();
		}			
		return 0;
	}
	
	public static Logger getLogger() {
		return instance.logger;
	}
	
	private int init(String[] args) {
		this.args = args;
		
		// The working directory must be set first because em.ini, and with it the log level and
		// log folder, are found relative to it.
		if(initWorkingDirectory() < 0) {
			System.err.println("initWorkingDirectory() failed");
			return -1;
		}		
		if(initLogger() < 0) {
			System.err.println("initLogger() failed");
			return -1;
		}
		// The hook makes sure the server is stopped and the log flushed even when the JVM exits
		// without the last emulator unregistering.
		Runtime.getRuntime().addShutdownHook(new Thread(new ShutdownHook(), "ShutdownHook"));
		logger.log(Level.WARNING, String.format("--- Start Emulator Manager --- (%s)\n", workingDirectory));
		return 0;
	}
	
	private int run() {
		String port = null;
		
		if(properties != null) {
			try {
				port = properties.getProperty(EM_PORT_VAR);
			} catch(Exception e) {
				port = null;
				System.err.println(e);
			}
		}
		if(port != null) {
			// A port value that is not numeric throws NumberFormatException out of run and main.
			SERVER_SOCKET_PORT = Integer.valueOf(port);
		} else {
			SERVER_SOCKET_PORT = DEFAULT_SOCKET_PORT;
		}
		
		server = new Server(SERVER_SOCKET_PORT);
		if(server.init() < 0) {
			return -1;
		}
		
		if(server.run() < 0) {
			return -1;
		}
		
		return 0;
	}
	
	public String[] getArguments() {
		return args;
	}
	
	public String getWorkingDirectory() {
		return workingDirectory;
	}
	
	/**
	 * Sequence numbers start at 1 and are shared by emulators and injectors, so no two modules get
	 * the same low bits from one run.
	 */
	public int genSeqno() {
		synchronized(lock) {
			seqno++;
			return seqno;
		}
	}
	
	public void checkEmulatorManagerState() {
		// Holding the modules lock while calling shutdown keeps emcount from changing during the
		// check; the lock order is modules, then this.
		synchronized(modules) {
			if(emcount == 0) {
				shutdown();
			}
		}
	}	
	
	public int registerModule(ManagedModule m) {
		int count;
		
		if(m == null) {
			logger.log(Level.SEVERE, "null module!\n");
			return -1;
		}
		// An emulator that is being reset is not registered again; only its reset flag is cleared.
		if((m instanceof Emulator) && ((Emulator)m).isReset()) {
			((Emulator)m).setReset(false);
			return 0;
		}
		
		synchronized(modules) {
			modules.add(m);
			if(m instanceof Emulator) {
				emcount++;
			}
			count = modules.size();
		}
		
		logger.log(Level.INFO, String.format("Module registered(total=%d): %s\n", count, m));
		
		// Returns the total number of modules after adding, not only emulators.
		return count;
	}
	
	public int unregisterModule(ManagedModule m) {
		int count;
		boolean shutdown = false;
		
		synchronized(modules) {
			// remove returns false for a module that was never registered, which gives -1 and
			// leaves emcount unchanged.
			if(modules.remove(m)) {
				count = modules.size();
				
				if((m instanceof Emulator) && (--emcount == 0)) {
					shutdown = true;
				}
			} else {
				count = -1;
			}
		}
		
		logger.log(Level.INFO, String.format("Module unregistered(total=%d): %s\n", count, m));
		
		// shutdown is called after the modules lock has been released.
		if(shutdown) {
			shutdown();
		}
		
		return count;
	}
	
	public int registerEmulator(Emulator em) {
		// Only an emulator in the STARTED state is accepted; a null or otherwise started emulator
		// gives -1.
		if(em == null || em.getState() != EMConstants.ProcessState.STARTED) {
			logger.log(Level.SEVERE, String.format("Invalid emulator state! %s", em));
			
			return -1;
		}
		
		return registerModule(em);
	}
	
	public int unregisterEmulator(Emulator em) {
		return unregisterModule(em);
	}
	
	public ManagedModule findModule(int emid) {
		synchronized(modules) {
			for(ManagedModule m : modules) {
				if(emid == m.getModuleID()) {
					return m;
				}
			}
		}
		// The list is checked again outside the lock only to choose the warning text.
		if(modules.isEmpty()) {
			logger.log(Level.WARNING, String.format("There is not running emulator. Launch a new Emulator!\n"));
		} else {
			logger.log(Level.WARNING, String.format("Module(ID=%4x) not found!\n", emid));
		}
		
		return null;
	}
	public ManagedModule findModuleByType(int typeid) {
		int id;
		
		synchronized(modules) {
			for(ManagedModule m : modules) {
				id = m.getModuleID();
				
				// A module matches when every bit of typeid is also set in its id, e.g. typeid
				// 0x1200 matches 0x1205 but not 0x2205; the first match in registration order is
				// returned.
				if(typeid == (typeid&id)) {
					return m;
				}
			}
		}
		if(modules.isEmpty()) {
			logger.log(Level.WARNING, String.format("There is not running emulator. Launch a new Emulator!\n"));
		} else {
			logger.log(Level.WARNING, String.format("Module(ID=%4x) not found!\n", typeid));
		}		
		
		return null;
	}
	
	public Emulator findEmulator(int emid) {
		final ManagedModule m = findModule(emid);
		
		// instanceof is false for null as well, so a missing id logs this warning after the one
		// from findModule.
		if(!(m instanceof Emulator)) {			
			logger.log(Level.WARNING, String.format("Module(ID=%4x) not Emulator!\n", emid));
			return null;
		}
		
		return (Emulator)m;
	}
	
	public Emulator findEmulatorByModelName(String model) {
		int typeid = 0x1000;
		typeid |= ManagedModule.modelNameToID(model);
		
		// The cast passes null through, so no match gives null.
		return (Emulator)findModuleByType(typeid);
	}
	
	private synchronized void shutdown() {
		// finished makes a second call, for example from the shutdown hook after the last emulator
		// has unregistered, do nothing.
		if(finished) {
			return;
		}
		
		logger.log(Level.WARNING, "Emulator Manager shutting down...\n");
		
		if(server != null) {
			server.stop();
		}
				
		Handler handlers[] = logger.getHandlers();
		
		for(int i = 0; i < handlers.length; i++) {
			if(handlers[i] == null) {
				logger.log(Level.SEVERE, String.format("Logger handler[%d] is null!\n", i));
			} else {
				handlers[i].flush();
				handlers[i].close();
			}
		}
		
		finished = true;
		
		logger.log(Level.WARNING, "Emulator Manager shutdown!\n");
	}
	
	private class ShutdownHook implements Runnable {
		public void run() {
			EmulatorManager.this.shutdown();
		}
	}
	
	/**
	 * Writes "[year.month.day hour:minute:second][level][SimpleClass.method] message" with
	 * unpadded fields; the month has 1 added because Calendar months start at 0.
	 */
	private static class LoggerFormatter extends Formatter {
		public String format(LogRecord record) {
			StringBuffer sb = new StringBuffer();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(record.getMillis());			
			
			sb.append('[');
			sb.append(cal.get(Calendar.YEAR));
			sb.append('.');
			sb.append(cal.get(Calendar.MONTH) + 1);
			sb.append('.');
			sb.append(cal.get(Calendar.DAY_OF_MONTH));
			sb.append(' ');
			sb.append(cal.get(Calendar.HOUR_OF_DAY));
			sb.append(':');
			sb.append(cal.get(Calendar.MINUTE));
			sb.append(':');
			sb.append(cal.get(Calendar.SECOND));
			sb.append(']');
			sb.append('[');
			sb.append(record.getLevel());
			sb.append(']');
			sb.append('[');
			sb.append(record.getSourceClassName().substring(record.getSourceClassName().lastIndexOf(".")+1));
			sb.append('.');
			sb.append(record.getSourceMethodName());
			sb.append("] ");
			// No line break is added after the message, which is why the messages in this code end
			// with "\n"; only a thrown exception adds lines of its own.
			sb.append(record.getMessage());
			
			Throwable t = record.getThrown();
			
			if(t != null) {
				StackTraceElement stacks[] = t.getStackTrace();
				
				sb.append('\n'); sb.append(t.toString());
				for(int i = 0; i < stacks.length; i++) {
					sb.append('\n'); sb.append(stacks[i].toString());
				}
				
				sb.append('\n');
			}
			
			return sb.toString();
		}
	}
	
	public static void main(String[] args) {	
		// Each step returns silently on failure, so run is never reached after init fails.
		if(instance.init(args) < 0) {
			return;
		}
		if(instance.run() < 0) {
			return;
		}
	}
}
