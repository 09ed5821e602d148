package com.calnevel.bada.emulator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@code Config} class reads the setting from property as well as provides APIs to 
 *  execute emulator and injector appropriately depending on its configuration.
 */
public class Config {
	/** The logger for this class */
	protected Logger logger = EmulatorManager.getLogger();
	
	/** Property path of {@code emulator.properties} file */
	private String propPath = null;
	
	/** Model's fullname is defined in {@code Config} class */
	private String model = null;

	/** Properties in {@code Property} class */
	private Properties property = null;
	
	/** Properties given by a file {@code emulator.properties} */
	public static final String PROP_QEMU_PATH = "qemu.path";
	public static final String PROP_QEMU_NAME = "qemu.name";
	public static final String PROP_QEMU_FULLNAME = "qemu.fullname";

	public static final String PROP_KERNEL_NAME = "kernel.name";
	public static final String PROP_REBOOT = "reboot";
	public static final String PROP_AQUA_LOG = "aqua.log";
	public static final String PROP_USE_IDE = "use.ide";

	public static final String PROP_GDB = "gdb";
	public static final String PROP_GDB_ADDR = "gdb.address";
	public static final String PROP_SHORT_GDB = "s";
	public static final String PROP_SERIAL1 = "serial1";
	public static final String PROP_SERIAL2 = "serial2";
	public static final String PROP_SERIAL1_PORT = "serial1.port";
	public static final String PROP_SERIAL2_PORT = "serial2.port";
	public static final String PROP_QEMU_OPTIONS = "qemu.options";

	public static final String PROP_INJECTOR_PATH = "injector.path";
	public static final String PROP_INJECTOR_NAME = "injector.name";
	public static final String PROP_INJECTOR_FULLNAME = "injector.fullname";
	public static final String PROP_INJECTOR_OPTIONS = "injector.options";
	
	/** Default definition of properties */
	public static final String DEF_QEMU_PATH = ".." + File.separator + "bin";
	public static final String DEF_QEMU_NAME = "badaEmulator.exe";
	
	public static final String DEF_KERNEL_NAME = "apps.bin";
	public static final String DEF_REBOOT = "yes";
	public static final String DEF_AQUA_LOG = "yes";
	public static final String DEF_USE_IDE = "yes";

	public static final String DEF_GDB = "no";
	public static final String DEF_GDB_ADDR = "tcp:127.0.0.1:8500";
	public static final String DEF_SHORT_GDB = "no";
	public static final String DEF_SERIAL1 = "yes";
	public static final String DEF_SERIAL2 = "yes";
	public static final String DEF_SERIAL1_PORT = "COM90";
	public static final String DEF_SERIAL2_PORT = "COM91";

	public static final String DEF_INJECTOR_PATH = ".." + File.separator + "EmulatorTools";
	public static final String DEF_INJECTOR_NAME = "wxBada_EI.exe";
	
	/** Qemu command options */
	public static final String OPT_MODEL = "-model";
	public static final String OPT_KERNEL_NAME = "-kernel";
	public static final String OPT_USE_IDE = "-use-ide";
	public static final String OPT_NO_REBOOT = "-no-reboot";
	public static final String OPT_NO_AQUA_LOG = "-no-log";
	public static final String OPT_GDB = "-gdb";
	public static final String OPT_SHORT_GDB = "-S";
	public static final String OPT_SERIAL = "-serial";
	public static final String OPT_EMID = "-emid";
	public static final String OPT_EMPORT = "-emport";
	
	/**
	 * A constructor for {@code Config} object. Instantiates {@code Config} object with indicated model.
	 * @param model Fullname of the model
	 */
	public Config(String model){
		this.model = model;
		// The path is fixed at construction. A null model gives a null path, which makes
		// openConfig() return -1 without touching the file system.
		this.propPath = modelToPropPath();
	}

	/**
	 * Converts the given model into its path
	 * @return Returns corresponding path which is converted from the model, null if the model is not provided
	 */
	private String modelToPropPath() {
		if(model == null) {
			return null;
		}
		
		StringBuffer sb = new StringBuffer();

		// The working directory is prepended as is, so it has to end with a separator. For model
		// WaveWVGA the result is
		// <workdir>../../../Model/WaveWVGA/Emulator/Configuration/emulator.properties, with the
		// platform separator.
		sb.append(EmulatorManager.getInstance().getWorkingDirectory());
		sb.append("..");
		sb.append(File.separatorChar);
		sb.append("..");
		sb.append(File.separatorChar);
		sb.append("..");
		sb.append(File.separatorChar);
		sb.append("Model");
		sb.append(File.separatorChar);
		sb.append(model);
		sb.append(File.separatorChar);
		sb.append("Emulator");
		sb.append(File.separatorChar);
		sb.append("Configuration");
		sb.append(File.separatorChar);
		sb.append("emulator.properties");
		
		return sb.toString();
	}

	/**
	 * Opens the configuration file (emulator.properties) and sets an object {@code property} in order to get 
	 * the configuration defined in the file.
	 * @return Returns 0 on success, -1 if no property path is available
	 * @throws Exception If the property file cannot be loaded
	 */
	public int openConfig() throws Exception {
		if(this.propPath == null) {
			return -1;
		}
		logger.log(Level.INFO, String.format("Property file: %s\n", this.propPath));

		FileInputStream inputStream = null;
		try{
			// On a load failure the exception is rethrown after logging, and property may then
			// hold an empty or partly loaded table.
			inputStream = new FileInputStream(new File(this.propPath));
			this.property = new Properties();
			this.property.load(inputStream);
		}catch(Exception e){
			logger.log(Level.WARNING, String.format("Property file loading failed: %s!\n", this.propPath));
			logger.throwing("Config", "openConfig", e);
			throw e;
		}finally{
			if(inputStream != null){
				// A failed close is only logged and does not change the return value.
				try { inputStream.close(); } catch (IOException e) {
					logger.log(Level.WARNING, "Closing Input Stream is failed! : " + e.getMessage());
				}
			}
		}
		return 0;
	}
	
	/**
	 * A helper function for {@code getEmulatorLaunchCommand()} function and 
	 * {@code getInjectorLaunchCommand()} function. This function fills out command with indicated options.
	 * @param cmdList A list of commands to be executed
	 * @param fullname Property key of the full command line
	 * @param path Property key of the executable's directory
	 * @param defPath Default directory
	 * @param pathName Property key of the executable's file name
	 * @param defPathName Default file name
	 * @param options Property key of additional command options
	 */
	private void helperForGeneralCommand(List<String> cmdList,
			String fullname, 
			String path, String defPath,
			String pathName, String defPathName,
			String options) {

		// Needs a successful openConfig(), otherwise property is null and this throws
		// NullPointerException. A full command line, when present, replaces the path and name keys
		// entirely.
		String __fullname = this.property.getProperty(fullname);
		if(__fullname != null) {
			// Each single whitespace character splits, so two adjacent spaces yield an empty
			// argument.
			String[] _cmd = __fullname.split("[\\s]");
			for(int i = 0; i < _cmd.length; i++) {
				cmdList.add(_cmd[i]);
			}
		}else {
			__fullname = this.property.getProperty(path, defPath);
			// Slashes become the platform separator and a separator goes before the name when the
			// path lacks one. With path "tools" and name "x.exe" on Windows, the entry is
			// <workdir>tools\x.exe.
			__fullname = __fullname.replace('/', File.separatorChar);
			if(!__fullname.endsWith(File.separator)) __fullname += File.separator;
			__fullname += this.property.getProperty(pathName, defPathName);
			cmdList.add(EmulatorManager.getInstance().getWorkingDirectory() + __fullname);
		}

		__fullname = this.property.getProperty(options);
		if(__fullname != null) {
			// The nested class [[\s]] matches the same characters as [\s]. Extra options follow
			// the executable in both branches.
			String[] _cmd = __fullname.split("[[\\s]]");
			for(int i = 0; i < _cmd.length; i++) {
				cmdList.add(_cmd[i]);
			}
		}
	}
	
	/**
	 * A helper function for {@code getEmulatorLaunchCommand()} function. 
	 * This function appends command with indicated options.
	 * @param cmdList A list of commands to be executed
	 */
	private void appendQemuOptions(List<String> cmdList) {
		if (cmdList == null) {
			return;
		}
		
		if (this.model != null){
			cmdList.add(OPT_MODEL);
			cmdList.add(this.model);
		}

		String str;
		str = this.property.getProperty(PROP_KERNEL_NAME);
		if(str != null){
			cmdList.add(OPT_KERNEL_NAME);
			cmdList.add(str);
		}
		
		str = this.property.getProperty(PROP_REBOOT, DEF_REBOOT);
		// Values are compared exactly and case-sensitively. Here only "no" adds the flag, while
		// the checks below add theirs only for "yes". Any other spelling, such as "No", leaves the
		// flag out.
		if("no".equals(str)){
			cmdList.add(OPT_NO_REBOOT);
		}
		
		str = this.property.getProperty(PROP_AQUA_LOG, DEF_AQUA_LOG);
		if("no".equals(str)){
			cmdList.add(OPT_NO_AQUA_LOG);
		}

		str = this.property.getProperty(PROP_USE_IDE, DEF_USE_IDE);
		if("yes".equals(str)){
			cmdList.add(OPT_USE_IDE);
		}
		
		str = this.property.getProperty(PROP_GDB, DEF_GDB);
		if("yes".equals(str)){
			// The address is a separate argument right after -gdb.
			cmdList.add(OPT_GDB);
			str = this.property.getProperty(PROP_GDB_ADDR, DEF_GDB_ADDR);
			cmdList.add(str);
		}
		
		str = this.property.getProperty(PROP_SHORT_GDB, DEF_SHORT_GDB);
		if("yes".equals(str)){
			cmdList.add(OPT_SHORT_GDB);
		}
		
		str = this.property.getProperty(PROP_SERIAL1, DEF_SERIAL1);
		if("yes".equals(str)){
			// Both ports use the same -serial switch, so with defaults the list gets -serial COM90
			// -serial COM91, in that order.
			cmdList.add(OPT_SERIAL);
			str = this.property.getProperty(PROP_SERIAL1_PORT, DEF_SERIAL1_PORT);
			cmdList.add(str);
		}
		str = this.property.getProperty(PROP_SERIAL2, DEF_SERIAL2);
		if("yes".equals(str)){
			cmdList.add(OPT_SERIAL);
			str = this.property.getProperty(PROP_SERIAL2_PORT, DEF_SERIAL2_PORT);
			cmdList.add(str);
		}
	}
	
	/**
	 * Sets the value to the appropriate fields in the given {@code em} object with parsed 
	 * configuration from emulator.properties file.
	 * @param em An {@code Emulator} object
	 */
	private void setEmulatorOptions(Emulator em) {
		String str;
		// hostfs is always set explicitly, but reboot is only ever set to true here. A "no" leaves
		// whatever value em already holds.
		str = this.property.getProperty("hostfs", "no");
		if("yes".equals(str)) em.setIsHostFS(true);
		else em.setIsHostFS(false);

		str = this.property.getProperty(PROP_REBOOT, DEF_REBOOT);
		if("yes".equals(str)) em.setReboot(true);

		// Missing keys pass null to these setters.
		em.setFSName(this.property.getProperty("filesystem.fs"));
		em.setCSCName(this.property.getProperty("filesystem.csc"));
		em.setRC1Name(this.property.getProperty("filesystem.rc1"));
		em.setRC2Name(this.property.getProperty("filesystem.rc2"));

		em.setKernelName(this.property.getProperty(PROP_KERNEL_NAME));
	}

	/**
	 * Builds the command to launch the QEMU program from the configuration parsed from emulator.properties file 
	 * and appends the information about the process such as module ID and port number.
	 * @param em An {@code Emulator} object
	 * @return Returns list of commands to execute QEMU program
	 */
	public List<String> getEmulatorLaunchCommand(Emulator em) {
		List<String> cmdList = new ArrayList<String>(); 

		helperForGeneralCommand(cmdList,
				PROP_QEMU_FULLNAME,
				PROP_QEMU_PATH, DEF_QEMU_PATH,
				PROP_QEMU_NAME, DEF_QEMU_NAME,
				PROP_QEMU_OPTIONS);

		appendQemuOptions(cmdList);
		
		// The module ID and the server port are appended after every configured option.
		cmdList.add(OPT_EMID);
		cmdList.add(String.valueOf(em.getModuleID()));
		cmdList.add(OPT_EMPORT);
		cmdList.add(String.valueOf(EmulatorManager.SERVER_SOCKET_PORT));

		// Building the command also configures em as a side effect.
		setEmulatorOptions(em);	

		logger.log(Level.INFO, new StringBuilder("QEMU commands: ").append(cmdList.toString()).append("\n").toString()); 
		return cmdList;
	}

	/**
	 * Builds the command to launch the injector program from the configuration parsed from emulator.properties 
	 * file and appends the information about the process such as module ID, port number, and initial state.
	 * @param ei An {@code EventInjector} object
	 * @return Returns list of commands to execute the program
	 */
	public List<String> getInjectorLaunchCommand(EventInjector ei) {
		List<String> cmdList = new ArrayList<String>(); 

		helperForGeneralCommand(cmdList,
				PROP_INJECTOR_FULLNAME,
				PROP_INJECTOR_PATH, DEF_INJECTOR_PATH,
				PROP_INJECTOR_NAME, DEF_INJECTOR_NAME,
				PROP_INJECTOR_OPTIONS);
		
		cmdList.add(OPT_EMID);
		cmdList.add(String.valueOf(ei.getModuleID()));
		// The injector gets -port instead of -emport and none of the QEMU options.
		cmdList.add("-port");
		cmdList.add(String.valueOf(EmulatorManager.SERVER_SOCKET_PORT));
		cmdList.add("-state");
		cmdList.add(ei.getInitState());
		
		logger.log(Level.INFO, new StringBuilder("Injector: ").append(cmdList.toString()).append("\n").toString()); 
		return cmdList;
	}
}
