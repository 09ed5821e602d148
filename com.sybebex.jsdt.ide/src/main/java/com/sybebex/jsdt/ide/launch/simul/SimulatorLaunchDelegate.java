/*
 * Launches a workspace project in a device simulator from Eclipse and drives the simulator until
 * the application is told to run. launch tags the launch, refuses a second live simulator launch
 * and restarts the NetManager server on the configured port. In run mode, runLocalApplication then
 * copies manifest, application and resource files into the simulator file system and starts the
 * simulator process. The command line is built by getProgramArgumentsArray and split by a small
 * quote-aware parser. runSimulatorProgram then polls the simulator status to send install and
 * execute commands. The project field and the parser cursor fields are shared state that these
 * steps read in order.
 */
package com.sybebex.jsdt.ide.launch.simul;

import com.sybebex.debugger.core.DebuggerMessages;
import com.sybebex.debugger.launch.simul.SimulatorPathHelper;
import com.sybebex.ide.IConstants;
import com.sybebex.ide.IdePlugin;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.PathResolver;
import com.sybebex.ide.message.MessagePlugin;
import com.sybebex.ide.message.socket.NetClientRunnable;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class SimulatorLaunchDelegate extends LaunchConfigurationDelegate {
	/**
	 * Set by runLocalApplication from the configuration; getProgramArgumentsArray and copyResource
	 * read this field, so it must be set before either runs.
	 */
	protected IProject project = null;
	/**
	 * Parser input: fArgs is the text, fIndex the next index to read, and ch the current character
	 * or -1 once the input is used up.
	 */
	private String fArgs;
    private int fIndex = 0;
    private int ch = -1;

	/**
	 * Scans every launch known to the launch manager, skipping this one and terminated ones, and
	 * reports true if any other launch carries the "Simulator" type attribute that launch sets
	 * before calling here.
	 */
	protected boolean isAlreadyLaunched(ILaunch thisLaunch) {
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		if(launches == null || launches.length <= 0) {
			return false;
		}
		
		for(int i = 0; i < launches.length; i++) {
			if(thisLaunch == launches[i] || launches[i].isTerminated()) {
				continue;
			}
			
			String badaLaunchType = launches[i].getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE");
			if(badaLaunchType != null && "Simulator".equals(badaLaunchType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only a positive port is passed on; zero or negative leaves MessagePlugin's port as it was.
	 */
	private void setSimulaorPort(){
		int port = IdePlugin.getDefault().getSimulatorConnectPort();
		if(port > 0)
			MessagePlugin.setConnectPort(port);
		
	}

	
	/**
	 * All copying happens before the simulator process starts; if the configured project cannot be
	 * resolved, the method returns without starting anything.
	 */
	protected void runLocalApplication(ILaunchConfiguration config, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		
		monitor.beginTask(DebuggerMessages.getString("SumulatorLaunchDelegate.0"), 20); 
		
		// A cancel at this point stops the server that launch has just started.
		if (monitor.isCanceled()) {
			NetManager.getInstance().stopServer();
			return;
		}
		monitor.worked(1);

		try {
			project = getPrject(config);
			if(project == null)
				return;
			/**
			 * Copy the application information and resources
			 * into the simulator file system
			 */
			copyInformation(project, monitor);
			copyResource(config, project, monitor);
			
			monitor.worked(2);
	        WorkspaceUtils.showOutputView();
			monitor.worked(2);
			File wd = new File(SimulatorPathHelper.getSimulatorDirectory("", project));
			String[] arguments = getProgramArgumentsArray(config);
			fIndex = 0;
			// The command is the simulator executable followed by the parsed arguments, run with
			// the simulator directory as working directory.
			ArrayList command = new ArrayList(2 + arguments.length);
			command.add(SimulatorPathHelper.getSimulatorPath("", project.getProject()));
			command.addAll(Arrays.asList(arguments));

			String [] commandArray = (String[])command.toArray(new String[command.size()]);
			monitor.worked(2);
			Process process = exec(commandArray, new String[0], wd, true);
			monitor.worked(3);
			// The process label is the executable path followed by the current time in
			// parentheses, for example "Simulator.exe (<date time>)".
			DebugPlugin.newProcess(launch, process, renderProcessLabel(commandArray[0]));
			String appId = PathResolver.getApplicatuonID(project.getProject());
			String exeFile = "WebAppLoader.exe";

			// Blocks until the execute command is sent, the monitor is cancelled or the launch
			// terminates.
			runSimulatorProgram(launch, appId, exeFile, monitor);
			monitor.worked(12);	
		} finally {
			monitor.done();
		}
	}
	
	/**
	 * Polls every three seconds. The ready check ("PHONESTATUS:04" with error type 0 and a socket)
	 * comes first, so a ready simulator is sent the execute command and the loop ends. On
	 * "PHONESTATUS:00" the install command and message 101 are sent once, guarded by
	 * sendInstallCommand. Cancel or termination stops the server; an interrupt is printed and
	 * polling continues.
	 */
	protected void runSimulatorProgram(ILaunch launch, String appId, String exeFile, IProgressMonitor monitor) { 
		/** 
		 * Check simulator status
		 */
		NetManager netManager = NetManager.getInstance(); 
		boolean sendInstallCommand = false;
		
		while(true) {
			NetClientRunnable socket = netManager.getSimulatorSocket();
			if (netManager.getPhoneStatus().equals("PHONESTATUS:04")
					&& netManager.getPhoneStatus04ErrorType() == 0 && socket != null) { 
				/**
				 * Send execute command
				 */
				netManager.sendMessage_002(appId, exeFile);
				System.out.println("Sent execute command...");
				return;
			}

			if (netManager.getPhoneStatus().equals("PHONESTATUS:00") 
					&& sendInstallCommand == false && socket != null) {
				/** install Application **/
				netManager.sendMessage_001(appId);
				sendInstallCommand = true;
				netManager.sendMessage_101();
			}

			if (monitor.isCanceled()) {
				netManager.stopServer();
				return;
			}
	
			if (launch.isTerminated()) {
				netManager.stopServer();
				return;
			}
			 
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace(); 
			} 
		}

		
		
	}

	private String renderProcessLabel(String commandLine) {
		String format= "{0} ({1})"; //$NON-NLS-1$
		String timestamp= DateFormat.getInstance().format(new Date(System.currentTimeMillis()));
		return MessageFormat.format(format, new String[] { commandLine, timestamp });
	}
		
	/**
	 * terminateLaunch always throws, so when the process cannot be started the caller never
	 * receives null.
	 */
	protected Process exec(String[] cmdLine, String[] environ, File workingDirectory, boolean usePty) throws CoreException {
		Process p = null;
		try {
			// Only cmdLine and workingDirectory are passed on; environ and usePty are not used. On
			// IOException the trace is printed and the launch is aborted.
			p = Runtime.getRuntime().exec(cmdLine, null, workingDirectory);
		} catch (IOException e) {			
			e.printStackTrace();
			terminateLaunch(e.getLocalizedMessage(), e);
		}
		return p;
	}
	

	/**
	 * Builds the text -s "<SDK>\Model\<model>\Simulator\PhoneShell.dll" -d Generic.dbi, adds " -p
	 * <port>" for a positive port, then substitutes variables. For port 6200 the parser yields six
	 * arguments: -s, the DLL path, -d, Generic.dbi, -p and 6200. Any CoreException from
	 * substitution propagates to the caller.
	 */
	public String[] getProgramArgumentsArray(ILaunchConfiguration config) throws CoreException {
		 
		String path = IdePlugin.getDefault().getSDKPath(project)+"\\"+"Model"+"\\"+IdePlugin.getDefault().getModel(project)+"\\"+"Simulator";

		String	args = "-s \""+path+"\\PhoneShell.dll\" -d Generic.dbi";
		
		int port = IdePlugin.getDefault().getSimulatorConnectPort();
		if(port > 0)
			args += " -p "+Integer.toString(port);

		
		args = getStringVariableManager().performStringSubstitution(args);

		return parseArguments(args);
	}

	/**
	 * Parses and returns arguments in the given string.
	 * The string is assumed to be a valid string representation
	 * of sequence of arguments. Arguments are delimited
	 * by whitespace.
	 *
	 * @param args a string containing a valid string representation 
	 * 	of a sequence of arguments
	 * @return an array of individual argument strings
	 */
	private String[] parseArguments(String args) {
		// A null string gives an empty array and leaves the cursor fields untouched.
		if (args == null) {
			return new String[0];
		}
		fArgs= args;
		return parseArguments();
	}

	/**
	 * Reads fArgs from the current fIndex to its end and leaves fIndex at fArgs.length(). After
	 * skipping whitespace, a double quote starts a quoted argument and anything else starts a
	 * token. The loop stops once ch is no longer positive.
	 */
	public String[] parseArguments() {
		ArrayList v= new ArrayList();
		ch = getNext();

		while (ch > 0) {
			while (Character.isWhitespace((char)ch)) {
				ch= getNext();
			}

			if (ch == '"') {
				v.add(parseString());
			} else {
				v.add(parseToken());
			}
		}
		String[] result= new String[v.size()];
		v.toArray(result);
		return result;
	}	
	/**
	 * Returns the next character, or -1 at the end of the input.
	 */
	private int getNext() {
		if (fIndex < fArgs.length()) {
			return fArgs.charAt(fIndex++);
		}
		return -1;
	}
		
	/**
	 * Entered with ch on the opening quote and reads up to the closing quote or the end of input.
	 * \" becomes a plain quote, and any other backslash is kept with the character after it, so
	 * Windows paths such as C:\sdk\x survive unchanged.
	 */
	private String parseString() {
		StringBuffer buf= new StringBuffer();
		ch= getNext();
		while (ch > 0 && ch != '"') {
			if (ch == '\\') {
				ch= getNext();
				if (ch != '"') { // \" -> "
					buf.append('\\');
				}
			}
			if (ch > 0) {
				buf.append((char)ch);
			
				ch= getNext();
			}
		}
		// Steps past the closing quote so the caller's next test sees the character after it.
		ch= getNext();
		return buf.toString();
	}
	
	/**
	 * Collects characters up to whitespace. A quoted section inside a token is appended without
	 * its quotes, so ab"c d"e becomes the single argument abc de. \" becomes a quote and other
	 * backslashes are kept.
	 */
	private String parseToken() {
		StringBuffer buf= new StringBuffer();
		while (ch > 0 && !Character.isWhitespace((char)ch)) {
			if (ch == '\\') {
				ch= getNext();
				if (ch > 0) {
					if (ch != '"') { // \" -> "
						buf.append('\\');
					}
					buf.append((char)ch);
					ch= getNext();
				} else if (ch == -1) {
					buf.append('\\');
				}
			} else if (ch == '"') {
				buf.append(parseString());
			} else {
				buf.append((char)ch);
				ch= getNext();
			}
		}
		return buf.toString();
	}
	
	public static IStringVariableManager getStringVariableManager() {
		return VariablesPlugin.getDefault().getStringVariableManager();
	}

	/**
	 * getProject returns a handle whether or not the project exists, so only an existing project
	 * is returned. A missing one, or a CoreException while reading the attribute (which is
	 * printed), gives null.
	 */
	private IProject getPrject(ILaunchConfiguration config) {
		try {
			String proName = config.getAttribute ("org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
			IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(proName);
			if (prj.exists()) {
				if (prj != null) {
					return prj;
				}else {
					return null;
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works on the project field, not project2. Copying is skipped when the "CopyEnable" attribute
	 * is false (default true). Copy failures raised through terminateLaunch inside the try are
	 * caught at the end and printed, so they do not stop the launch.
	 */
	private void copyResource(ILaunchConfiguration config, IProject project2, IProgressMonitor monitor) {
		String dirRoot = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}", project);
		FileUtil fu = new FileUtil();
		boolean bCopyRes = true;	
		try {
			bCopyRes = config.getAttribute("CopyEnable", true);
		if(bCopyRes){
			// The 480x800 and 240x400 resource folders are always cleared before a fresh copy.
			String dir = dirRoot + "\\" + "Res" + "\\" + "480x800";
			if(new File(dir).exists()){				
				fu.rmDir(dir);
			}
			dir = dirRoot + "\\" + "Res" + "\\" + "240x400";
			if(new File(dir).exists()){				
				fu.rmDir(dir);
			}
			ManifestXmlStore manifestStore = new ManifestXmlStore(project);
			String api = manifestStore.getApiVersion();
			boolean defaultVersion = false;
			if(api.equals(""))
				defaultVersion = true;
			
			// An empty API version, or one whose first character is below 2 (for example "1.2"
			// gives 1), also clears the older folders, but only when IConstants.isNewType is
			// false; "2.0" leaves them in place.
			if((defaultVersion || Integer.parseInt(api.trim().substring(0,1)) < 2) && !IConstants.isNewType){
				dir = dirRoot + "\\" + "Res" + "\\" + "320x480";
				if(new File(dir).exists()){				
					fu.rmDir(dir);
				}
				dir = dirRoot + "\\" + "Res" + "\\" + "240x320";
				if(new File(dir).exists()){				
					fu.rmDir(dir);
				}
				
				dir = dirRoot + "\\" + "Res" + "\\" + "ScreenSize-Normal";
				if(new File(dir).exists()){				
					fu.rmDir(dir);
				}
			}
			
			dir = dirRoot + "\\" + "Data";
			if(!fu.mkDir(dir)){
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
			
			dir = dirRoot + "\\" + "Res";
			String iconDir = project.getLocation().makeAbsolute() + File.separator + "Icons";
			if(new File(iconDir).exists()){
				if(!fu.mkDir(dir)){
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}				
				if(!fu.copyDirectory(iconDir, dir)){
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}
			}
			
			// Res is copied after Icons into the same target folder.
			dir = dirRoot + "\\" + "Res";
			String resDir = project.getLocation().makeAbsolute() + File.separator + "Res";
			if(new File(resDir).exists()){
				if(!fu.mkDir(dir)){
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}				
				if(!fu.copyDirectory(resDir, dir)){
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}
			}
			
			dir = dirRoot + "\\" + "Data";
			String homeDir = project.getLocation().makeAbsolute() + File.separator + "Home";
			if(new File(homeDir).exists()){				
				if(!fu.copyHomeFolder(homeDir, dir)){
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}			
			}
		}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies WebAppLoader.exe from the SysExt\webapp folder to bin\<project name>.exe under the
	 * application folder, creating bin first if it is absent.
	 */
	protected void copyBinary(IProject project, IProgressMonitor monitor) throws CoreException {
		String dirRoot = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}", project);		
		String sourceRoot = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\SysExt\\webapp", project);
			
		String targetName = dirRoot + "\\" + "bin" + "\\" + project.getName() + ".exe";
		String sourceName = sourceRoot + "\\" + "WebAppLoader.exe";
		
		FileUtil fu = new FileUtil();		
		if(!new File(dirRoot + "\\" + "bin").exists()){
			new File(dirRoot + "\\" + "bin").mkdir();
		}
		
		if(!fu.copyFiletoFile(sourceName, targetName)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
	
	/**
	 * Creates the Info folder and copies manifest.xml and application.xml into it. Unlike
	 * copyResource, any failure here throws out to runLocalApplication and ends the launch.
	 */
	protected void copyInformation(IProject project, IProgressMonitor monitor) throws CoreException {
		String dirRoot = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}", project);
		FileUtil fu = new FileUtil();
		
		String dir = dirRoot + "\\" + "Info";
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		String srcDir = project.getLocation().makeAbsolute() + "\\" + "manifest.xml";
		if(!fu.copyFile(srcDir, dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		srcDir = project.getLocation().makeAbsolute() + "\\" + "application.xml";
		if(!fu.copyFile(srcDir, dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
	
	/**
	 * Always throws, with status code 150.
	 */
	protected void terminateLaunch(String msg, Throwable exception) throws CoreException {
		abort(msg, exception, 150);	
	}
	
	/**
	 * With a cause, throws a MultiStatus that carries the message plus a child ERROR status
	 * holding the cause's own message. Without a cause, it throws a single ERROR status.
	 */
	protected void abort(String message, Throwable exception, int code) throws CoreException {
		CoreException ex = null;
		if (exception != null) {
			MultiStatus multiStatus = new MultiStatus(getPluginID(), code, message, exception);
			multiStatus.add(new Status(IStatus.ERROR, getPluginID(), code, exception.getLocalizedMessage(), exception));
			ex = new CoreException(multiStatus);
		} else {
			ex = new CoreException(new Status(IStatus.ERROR, getPluginID(), code, message, null));
		}
		throw ex; 
	}
	protected String getPluginID() {
		return "com.sybebex.jsdt.ide";
	}
	 /**
	  * The type attribute is set before the duplicate check so that this launch is recognised by
	  * later launches. Another live simulator launch aborts with code 105. The network is then
	  * reset: stop the server, apply the port, stop a running simulator socket, and restart the
	  * server. Only "run" mode goes on to start the simulator.
	  */
	 public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException{

		launch.setAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE", "Simulator");
		if(isAlreadyLaunched(launch)) {
			abort("Simulator already launched.", null, 105);
		}

		NetManager netManager = NetManager.getInstance();
		netManager.stopServer();
		setSimulaorPort();
		NetClientRunnable simSocket = netManager.getSimulatorSocket();
		if (simSocket != null && simSocket.isRunning()) {
			simSocket.stop();
		}
		netManager.stopServer();
		netManager.startServer();

		
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		
		if(mode.equals("run")){
			runLocalApplication(configuration, launch, monitor);
		}
		
	}
	 /**
	  * Builds only the project named in the configuration, using a one-unit sub-monitor. Returning
	  * false tells the debug platform not to run its own workspace build before launching.
	  */
	 @Override
	public boolean buildForLaunch(ILaunchConfiguration configuration,String mode, IProgressMonitor monitor) throws CoreException {
		if(monitor != null) {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}
		
		try {
			String projectN = configuration.getAttribute ("org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectN);
			IProject[] projects = null;
		
			if (project != null){
				projects = new IProject[1];
				projects[0] = project;
			}
	
			if(projects == null){
				return true;
			}
			buildProjects(projects, new SubProgressMonitor(monitor, 1));
		} finally {
			if(monitor != null){
				monitor.done();
			}
		}
		return false;
	}
}
