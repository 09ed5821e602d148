/*
 * Prepares and starts an emulator run for a workspace project. launch tags the launch, refuses to
 * start while another unterminated launch carries the same tag, restarts the NetManager server
 * and, in run mode only, calls runTargetApplication. That method stages files under the SDK Temp
 * folder for the application, creates a placeholder WebAppLoader.exe, and builds a broker command
 * line that a BrokerStarter thread runs. The arguments are assembled as one string, passed through
 * Eclipse string variable substitution and split by a small tokenizer that shares the fArgs,
 * fIndex and ch fields, so tokenizing runs must not overlap. File helper failures become a
 * CoreException through terminateLaunch and abort, mostly with code 150.
 */
package com.sybebex.jsdt.ide.launch.emul;

import com.sybebex.debugger.core.DebuggerMessages;
import com.sybebex.debugger.launch.emul.BrokerStarter;
import com.sybebex.debugger.launch.emul.EmulatorRunLaunchListener;
import com.sybebex.ide.IConstants;
import com.sybebex.ide.core.ManifestXmlStore;
import com.sybebex.ide.core.PathResolver;
import com.sybebex.ide.message.MessagePlugin;
import com.sybebex.ide.message.socket.NetClientRunnable;
import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.ide.utils.AnalysisUtil;
import com.sybebex.ide.utils.BrokerUtils;
import com.sybebex.ide.utils.FileUtil;
import com.sybebex.ide.utils.WorkspaceUtils;
import com.sybebex.jsdt.ide.JSIdePlugin;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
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

/**
 * Instance fields carry state between calls: project is set in runTargetApplication and then read
 * by argument building and commandAddWebOrFlash, so those must run after it.
 */
public class EmulatorLaunchDelegate extends LaunchConfigurationDelegate {

	protected IProject project = null;
	/**
	 * Input string of the tokenizer, set by parseArguments(String) before tokenizing.
	 */
	private String fArgs;
	/**
	 * Index of the next character getNext will return; callers reset it to 0 before a new parse,
	 * because parseArguments(String) does not.
	 */
	private int fIndex = 0;
	/**
	 * One-character lookahead shared by the parse methods; -1 means the input is exhausted.
	 */
	private int ch = -1;
	/**
	 * Read from the configuration in runTargetApplication before getProgramArgumentsArray decides
	 * whether to add --del-res.
	 */
	private boolean bDeleteRes;
	
	/**
	 * Scans every launch known to the launch manager, skipping thisLaunch itself and terminated
	 * ones, and returns true at the first whose launch type attribute is "Emulator". Launches
	 * without that attribute are ignored. Because launch sets the attribute on thisLaunch before
	 * calling here, the identity check at the top of the loop is what stops a launch from matching
	 * itself.
	 */
	protected boolean isAlreadyLaunched(ILaunch thisLaunch) {
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		if (launches == null) return false;
		if (launches.length > 0) {
			for (int i = 0; i < launches.length; i++) {
				if (thisLaunch == launches[i])  continue;
				if (launches[i].isTerminated()) continue;
				
				String badaLaunchType = launches[i].getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE");
				if (badaLaunchType == null) continue;
				if ("Emulator".equals(badaLaunchType)) {
					return true;
				}				
			}
		}
		return false;
	}
	
	private void setTargetPort(ILaunchConfiguration configuration) { 
		try {
			// Defaults to 6200; zero or a negative value leaves the MessagePlugin port unchanged.
			// A CoreException is only printed. This runs in launch before startServer is called.
			int port = configuration.getAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, 6200);
			if (port > 0) {
				MessagePlugin.setConnectPort(port);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	protected void runTargetApplication(ILaunchConfiguration config, ILaunch launch,
			IProgressMonitor monitor) throws CoreException 
	{	

		// Stages files, then starts the broker asynchronously; the method returns while the broker
		// thread is still running.
		monitor.beginTask(DebuggerMessages.getString("TargetLaunchDelegate.0"), 20); //$NON-NLS-1$
		File wd = null;
		
		boolean bCopyRes = config.getAttribute("CopyEnable", true);
		// Cancelling before any work stops the server that launch has just started, then returns
		// without staging anything.
		if(monitor.isCanceled()){
			NetManager.getInstance().stopServer();
			return;
		}
		
		monitor.worked(1);
		try {
			project = getProject(config);
			
			// A missing project ends the method quietly with no error; the finally block still
			// calls done.
			if(project == null){
				return;
			}
			
			bDeleteRes = config.getAttribute("com.sybebex.launch.DELETE_RES", true);
			bCopyRes = config.getAttribute("CopyEnable", true);
			
			// With copying enabled, copyResource wipes the target root and recreates Bin, Info and
			// Data with icons, resources and Home; otherwise copyRootDir only wipes the root and
			// recreates Bin and Info.
			if(bCopyRes){
				//Copy project information
				copyResource(project.getProject(), monitor);
			}else{
				// Whichever branch runs, it creates Bin first, and the createBinary step below
				// needs Bin to exist before it can create the placeholder file there.
				copyRootDir(project.getProject(), monitor);
			}
			
			//create dummy binary
			createBinary(project.getProject(), monitor);
			//Copy Xml files
			copyXmlFiles(project.getProject(), monitor);
			monitor.worked(2);

			WorkspaceUtils.showOutputView();
			monitor.worked(2);
	
			// The location of this project folder becomes the --dbginfo-folder argument.
			IFolder infoFolder = FileUtil.createFolder(project.getProject(), "DebugInfo", monitor);
			if (infoFolder == null) {
				abort("Can not create DebugInfo dictory.", null, 150);
			}
			
			// The tokenizer resumes from fIndex, so it must start at 0 for the new argument
			// string.
			this.fIndex = 0;
			String[] arguments = getProgramArgumentsArray(config,infoFolder);
			
			wd = BrokerUtils.getBrokerDirectory(project.getProject());
			if (wd == null) {
				abort(DebuggerMessages.getString("TargetLaunchDelegate.20"), null, 150);
			}
			
			this.fIndex = 0;
			ArrayList command = new ArrayList();
			
			// A null or empty broker path aborts with the same message as a missing working
			// directory.
			String brokerExe = BrokerUtils.verifyBrokerFile(project.getProject());
			if (brokerExe == null || brokerExe.length() == 0) {
				abort(DebuggerMessages.getString("TargetLaunchDelegate.20"), null, 150);
			}
			// The command is the broker executable followed by the parsed tokens, for example
			// brokerExe, "-i", the application ID, "-l", and the loader path.
			command.add(brokerExe);
	        command.addAll(Arrays.asList(arguments));
	        
			String[] commandArray = (String[]) command.toArray(new String[command.size()]);
			monitor.worked(2);
			// BrokerStarter gets the command, an empty environment array, the broker directory as
			// working directory and a label from renderProcessLabel; start returns at once.
			BrokerStarter bsThread = new BrokerStarter(commandArray, new String[0], wd, true, launch, renderProcessLabel(commandArray[0]), project);
			bsThread.start();

			monitor.worked(6); 
			
			new EmulatorRunLaunchListener(launch);

			monitor.worked(12);
			
		} finally {
			monitor.done();
		}
	}
	
	/**
	 * Polls NetManager every 3 seconds. On "PHONESTATUS:04" with error type 0 and a simulator
	 * socket, it sends the execute message and stops. On "PHONESTATUS:00" with a socket, it sends
	 * the install message and then message 101, once only. Cancellation or a terminated launch
	 * stops the server and ends the loop. Otherwise it keeps polling with no time limit, and an
	 * interrupt is only printed.
	 */
	protected void runSimulatorProgram(ILaunch launch, String appId, String execFile, IProgressMonitor monitor)
	{
		NetManager netManager = NetManager.getInstance();
		boolean sendInstallCommand = false;
		while(true){
			NetClientRunnable socket = netManager.getSimulatorSocket();
			if(netManager.getPhoneStatus().equals("PHONESTATUS:04") 
					&& netManager.getPhoneStatus04ErrorType() == 0
					&& socket != null){
				netManager.sendMessage_002(appId, execFile);
				System.out.println("Sent execute command...");
				break;
			}else if(netManager.getPhoneStatus().equals("PHONESTATUS:00")
					&& !sendInstallCommand
					&& socket != null){
					
				netManager.sendMessage_001(appId);
				// The status can stay "PHONESTATUS:00" across several polls; this flag keeps the
				// install command from being sent again.
				sendInstallCommand = true;
				netManager.sendMessage_101();
			}
			
			if (monitor.isCanceled()) {
				netManager.stopServer();
				break;
			}
			
			if (launch.isTerminated()) {
				netManager.stopServer();
				break;
			}
			
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Produces the command followed by the current time in parentheses; DateFormat.getInstance
	 * gives the default short date and time style.
	 */
	private String renderProcessLabel(String commandLine) {
		String format = "{0} ({1})"; //$NON-NLS-1$		
		String timestamp = DateFormat.getInstance().format(new Date(System.currentTimeMillis()));
		return MessageFormat.format(format, new String[]{ commandLine, timestamp });	
	}	
	
	/**
	 * Only cmdLine reaches Runtime.exec; the other parameters are not used. An IOException is
	 * printed and null is returned.
	 */
	protected Process exec(String[] cmdLine, String[] environ, File workingDirectory, boolean usePty) throws CoreException {
		Process p = null;
		try {
			p = Runtime.getRuntime().exec(cmdLine);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return p;
	}
	
	
	/**
	 * Builds a single string, for example " -i ID -l \"ROOT\Bin\WebAppLoader.exe\" -f \"ROOT\" -r
	 * /Osp/Applications -p 6200 --dbginfo-folder=\"DIR\" --del-res --webapp --connect-emul", then
	 * substitutes variables and tokenizes it. The project field must be set and fIndex must be 0.
	 */
	public String[] getProgramArgumentsArray(ILaunchConfiguration config, IFolder infoFolder) throws CoreException {
		
		String args = "";
		
		boolean enable = config.getAttribute("CopyEnable", true);
		
		// When the application ID is null, -i is left out entirely.
		String appId = PathResolver.getApplicatuonID(project);
		
		// command line arguments
		if (appId != null) args += " -i " + appId;

		// executable
		IPath exePath = project.getFile("WebAppLoader.exe").getLocation();
		
		// With copying enabled, -l names the loader in the staged Bin folder; otherwise it names
		// the WebAppLoader.exe inside the project.
		String targetAppRoot = getTargetFsPath(project.getProject());
		String targetExeFile = targetAppRoot + File.separator + "Bin" + File.separator + exePath.lastSegment();
		
		if(enable)	args += " -l \"" + targetExeFile + "\"";		
		else		args += " -l \"" + exePath.toOSString() + "\"";
		args += " -f \"" + targetAppRoot + "\"";
		args += " -r " + getApplicationRoot(config);
		// add port information & dbginfo-folder path
		int port = config.getAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, 6200);
		if (port > 0) {
			args += " -p " + Integer.toString(port);
		}
		args += " --dbginfo-folder=\"" + infoFolder.getLocation().toOSString() + "\"";
		
		if(bDeleteRes) args += " --del-res";
		// Separates the type flag, which may be empty; the resulting double space is skipped by
		// the tokenizer.
		args += " ";
		args += commandAddWebOrFlash();
		args += " --connect-emul";
		// Resolves ${...} variables across the whole string before it is split; an undefined
		// variable makes this call throw CoreException.
		args = getStringVariableManager().performStringSubstitution(args);
		return parseArguments(args);
	}
	
	/**
	 * Maps the manifest application type to a broker flag: either flash type gives "--flashapp",
	 * either web type gives "--webapp", and anything else gives an empty string.
	 */
	private String commandAddWebOrFlash()
	{
		ManifestXmlStore store = new ManifestXmlStore(project);
		String appType = store.getM_ApplicationType(); 
		
		if(appType.equals(IConstants.APP_TYPE_FLASH_APP) || appType.equals(IConstants.APP_TYPE_FLASH))
			return "--flashapp";
		else if(appType.equals(IConstants.APP_TYPE_WEB_APP) || appType.equals(IConstants.APP_TYPE_WEB))
			return "--webapp";
		else
			return "";
	}
	
	/**
	 * Fixed root; the configuration is not consulted, but subclasses can override this.
	 */
	protected String getApplicationRoot(ILaunchConfiguration config) {
		return "/Osp/Applications";
	}

	protected String getTargetFsPath(IProject project) {
		// PathResolver expands the SDK root and application ID into the staging folder; every
		// staging method here builds its paths from this value.
		return PathResolver.getAbsolutePath("${SDKROOT}\\Temp\\${APPLICATION_ID}", project);
	}
	
	/**
	 * A null input yields an empty array without touching the tokenizer state.
	 */
	private String[] parseArguments(String args) {
		if (args == null) {
			return new String[0];
		}
		this.fArgs = args;
		return parseArguments();
	}
	
	/**
	 * Skips whitespace, then reads a quoted string or a bare token, until ch is no longer
	 * positive. For example, -l "C:\a b\x.exe" -p 6200 gives "-l", "C:\a b\x.exe", "-p" and
	 * "6200".
	 */
	public String[] parseArguments() {
		ArrayList tokens = new ArrayList();
		ch = getNext();
		while (ch > 0) {
			while (Character.isWhitespace((char) ch)) {
				ch = getNext();
			}
			if (ch == '\"') {
				tokens.add(parseString());
			} else {
				tokens.add(parseToken()); // Note: parseToken also handles Strings
			}
		}
		String[] result = new String[tokens.size()];
		tokens.toArray(result);
		return result;
	}

	/**
	 * Returns the next character and advances fIndex, or returns -1 without advancing once the
	 * input is used up.
	 */
	private int getNext() {
		if (this.fIndex < fArgs.length()) {
			return fArgs.charAt(fIndex++);
		}
		return -1;
	}
	
	/**
	 * Entered with ch on the opening quote and reads up to the closing quote. A backslash before a
	 * quote yields a literal quote, and a backslash before any other character is kept, so
	 * "a\"b\c" becomes a"b\c. Input ending inside the string simply ends it. The final getNext
	 * steps past the closing quote so that ch is again the lookahead.
	 */
	private String parseString() {
		StringBuffer buf = new StringBuffer();
		ch = getNext();
		while (ch > 0 && ch != '\"') {
			if (ch == '\\') {
				ch = getNext();
			    if (ch != '\"') {
			    	buf.append('\\');
			    }
			}
			if (ch > 0) {
				buf.append((char)ch);
				ch = getNext();
			}
		}
		ch = getNext();
		return buf.toString();
	}
	
	/**
	 * Reads up to whitespace using the same backslash rules, and keeps a backslash that ends the
	 * input. An embedded quote switches to parseString and appends its content, so
	 * --dbginfo-folder="C:\x y" becomes the single token --dbginfo-folder=C:\x y.
	 */
	private String parseToken() {
		StringBuffer buf = new StringBuffer();
		while (ch > 0 && !Character.isWhitespace((char) ch)) {
			if (ch == '\\') {
				ch = getNext();
				if (ch > 0) {
					if (ch != '\"') {
						buf.append('\\');
					}
					buf.append((char)ch);
					ch = getNext();					
				}
				else if (ch == -1) {
					buf.append('\\');					
				}
			}
			else if (ch == '\"') {
				buf.append(parseString());
			}
			else {
				buf.append((char)ch);
				ch = getNext();					
			}
		}
		return buf.toString();
	}	
	
	public static IStringVariableManager getStringVariableManager() {
		return VariablesPlugin.getDefault().getStringVariableManager();
	}

	/**
	 * Looks up the project named by the JSDT project attribute, which defaults to an empty name. A
	 * nonexistent project, or a CoreException, which is printed, yields null.
	 */
	private IProject getProject(ILaunchConfiguration config)
	{
		try {
			String proName = config.getAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
			IProject prj = ResourcesPlugin.getWorkspace().getRoot().getProject(proName);
			if(!prj.exists() || prj == null){
				return null;
			}
			
			return prj;
		} catch (CoreException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The catch also receives the CoreException thrown by terminateLaunch inside the try, so a
	 * failed copy is re-reported as "Error copy exe file" wrapping the first error.
	 */
	protected void copyExeFile(ILaunchConfiguration config, IProject project, String execPath) throws CoreException
	{
		try{
			String dirRoot = getTargetFsPath(project);
			String fileSysPath = dirRoot + "\\" + "Bin";
		
			FileUtil fu = new FileUtil();
			if (!fu.copyFile(execPath, fileSysPath)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		}catch(CoreException e){
			terminateLaunch("Error copy exe file", e);
		}
	}
	
	/**
	 * Each failure throws through terminateLaunch, so later steps do not run. Target paths use
	 * literal backslash separators.
	 */
	protected void copyRootDir(IProject project, IProgressMonitor monitor) throws CoreException
	{
		String dirRoot = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin";
		
		FileUtil fu = new FileUtil();
		//Remove root directory
		if(!fu.rmDir(dirRoot)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		//Create Bin and Info directories
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Info";
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
	
	protected void copyLibFiles(IProject project, IProgressMonitor monitor) throws CoreException
	{
		String dirRoot = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin";
		
		FileUtil fu = new FileUtil();
		String libDir = project.getLocation().makeAbsolute() + "\\" + "lib";
		
		// Passes ".so" to copyFiles and then ".so." to copyFilesisContain, both from the project
		// lib folder into Bin; either failure aborts.
		if(!fu.copyFiles(libDir, dir, ".so")){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}

		if(!fu.copyFilesisContain(libDir, dir, ".so.")){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
	
	/**
	 * Copies manifest.xml and application.xml from the project root into Info, which the earlier
	 * staging step must already have created.
	 */
	protected void copyXmlFiles(IProject project, IProgressMonitor monitor) throws CoreException
	{
		String dirRoot = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Info";
		
		FileUtil fu = new FileUtil();
		
		//Copy xml files for Emulator 
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
	}
	
	/**
	 * Rebuilds the staging tree from scratch. It removes the root; creates Bin, Info and Data;
	 * copies the two XML files into Info; copies Icons and then Res into the same Res target; and
	 * copies Home into Data. Source folders that do not exist are skipped without error.
	 */
	protected void copyResource(IProject project, IProgressMonitor monitor) throws CoreException
	{
		String dirRoot = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin";
		
		FileUtil fu = new FileUtil();
		//Remove root directory
		if(!fu.rmDir(dirRoot)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		//Create Bin and Info directories
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Info";
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		//Copy xml files for Emulator 
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		//Copy resource files
		dir = dirRoot + "\\" + "Data";
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Res";
		// Source paths use File.separator here, while target paths use literal backslashes.
		String iconDir = project.getLocation().makeAbsolute() + File.separator + "Icons";
		
		if(new File(iconDir).exists()){
			if(!fu.mkDir(dir)){
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
			if (!fu.copyDirectory(iconDir, dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		}
		
		dir = dirRoot + "\\" + "Res";
		String resDir = project.getLocation().makeAbsolute() + File.separator + "Res";
		
		if(new File(resDir).exists()){
			if(!fu.mkDir(dir)){
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
			if (!fu.copyDirectory(resDir, dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		}
		
		dir = dirRoot + "\\" + "Data";
		String homeDir = project.getLocation().makeAbsolute() + File.separator + "Home"; 
		
		if(new File(homeDir).exists()){
			if (!fu.copyHomeFolder(homeDir, dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		}
	}

	/**
	 * Creates an empty WebAppLoader.exe in Bin only when it is absent, leaving any existing file
	 * untouched. The backslash path is converted with convertPlatformSpecific first, and an
	 * IOException is only printed.
	 */
	protected void createBinary(IProject project, IProgressMonitor monitor) {
		String dirRoot = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin";
		String binaryPath = dir+"\\"+"WebAppLoader.exe";
		
		File binaryFile = new File(WorkspaceUtils.convertPlatformSpecific(binaryPath));
		
		if(binaryFile == null || !binaryFile.exists()){
			try {
				binaryFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	

	//AnalysisUtil
	protected void copyAnaysisFiles(IProject project,IPath exePath,IProgressMonitor monitor) throws CoreException {
		// A null array or the error flag aborts before any indexing. The first file goes to Info
		// and the second to the staging root, so at least two files are expected.
		AnalysisUtil analUtil = new AnalysisUtil();
		IFile[] analFiles = analUtil.createAnalysisFile(project, exePath, monitor);
		
		if(analFiles == null || analUtil.isErrorOccured()){
			terminateLaunch(analUtil.getErrorMsg(), analUtil.getException());
		}

		//copy analysis files
		String dirRoot = getTargetFsPath(project);
		FileUtil fu = new FileUtil();
		
		String dir = dirRoot + "\\" + "Info";
		
		if (!fu.copyFile(analFiles[0].getLocation().toOSString(), dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		if (!fu.copyFile(analFiles[1].getLocation().toOSString(), dirRoot))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}

	/**
	 * Works under the simulator file system path for the model rather than the Temp staging
	 * folder, and only when CopyEnable is true. It removes old per-resolution Res subfolders and
	 * then copies Icons, Res, Res2 and Home. A CoreException from any terminateLaunch here is
	 * caught and printed, so failures never reach the caller. Return values of rmDir are ignored.
	 */
	private void copyResource(ILaunchConfiguration config, IProject targetProject, IProgressMonitor monitor)
	{
		String dirRoot = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}", project);
		
		FileUtil fu = new FileUtil();
		
		try{
			//Copy resource files
			boolean bCopyRes = config.getAttribute("CopyEnable", true);
			if(bCopyRes) {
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
				if(api.equals("")){
					defaultVersion = true;
				}
				
				// An empty API version, or a first digit below 2, removes two more resolution
				// folders unless IConstants.isNewType is set. For example, "1.2" gives 1 and they
				// are removed; "2.0" gives 2 and they are kept.
				if((defaultVersion
								|| Integer.parseInt(api.trim().substring(0,1)) < 2) 
								&& !IConstants.isNewType ){
					
					dir = dirRoot + "\\" + "Res" + "\\" + "320x480";
					if(new File(dir).exists()){
						fu.rmDir(dir);
					}
					
					dir = dirRoot + "\\" + "Res" + "\\" + "240x320";
					if(new File(dir).exists()){
						fu.rmDir(dir);
					}
				}
				
				dir = dirRoot + "\\" + "Data";
				if(!fu.mkDir(dir)){
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}
				
				dir = dirRoot + "\\" + "Res";
				String iconDir = project.getLocation().makeAbsolute() + "\\" + "Icons";
				if(new File(iconDir).exists()) {
					if(!fu.mkDir(dir)){
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
					if (!fu.copyDirectory(iconDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
				
				dir = dirRoot + "\\" + "Res";
				String resDir = project.getLocation().makeAbsolute() + "\\" + "Res";
				if(new File(resDir).exists()) {
					if(!fu.mkDir(dir)){
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
					if (!fu.copyDirectory(resDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
				
				dir = dirRoot + "\\" + "Res2";
				resDir = project.getLocation().makeAbsolute() + "\\" + "Res2";
				if(new File(resDir).exists()) {
					if(!fu.mkDir(dir)){
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
					if (!fu.copyDirectory(resDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
				
				dir = dirRoot + "\\" + "Data";
				String homeDir = project.getLocation().makeAbsolute() + "\\" + "Home"; 
				if(new File(homeDir).exists()) {
					if (!fu.copyHomeFolder(homeDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
			}
		}catch(CoreException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates Info under the simulator file system path and copies manifest.xml and
	 * application.xml into it; any failure aborts the launch.
	 */
	protected void copyInformation(IProject project, IProgressMonitor monitor) throws CoreException {
		String dirRoot = PathResolver.getAbsolutePath("${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}", project);
		
		FileUtil fu = new FileUtil();
		
		String dir = dirRoot + "\\" + "Info";
		if(!fu.mkDir(dir)){
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		//Copy xml files for Emulator 
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}	
	
	/**
	 * Always throws, through abort with code 150.
	 */
	protected void terminateLaunch(String msg, Throwable exception) throws CoreException {
		abort(msg, exception, 150);
	}

	/**
	 * With an exception, this builds a MultiStatus holding the message plus a child ERROR status
	 * that carries the exception's localized message. Without one, it builds a single ERROR
	 * status. Either way it throws.
	 */
	protected void abort(String message, Throwable exception, int code) throws CoreException {

		IStatus status;
		if (exception != null) {
			MultiStatus multiStatus = new MultiStatus(getPluginID(), code, message, exception);
			multiStatus.add(new Status(IStatus.ERROR, getPluginID(), code, exception.getLocalizedMessage(), exception));
			status = multiStatus;
		} else {
			status = new Status(IStatus.ERROR, getPluginID(), code, message, null);
		}
		throw new CoreException(status);
	}
	
	protected String getPluginID() {
		return "com.sybebex.jsdt.ide";
	}
	/**
	 * The order matters: the tag is set first so other launches' checks can see it; a duplicate
	 * aborts with code 105; then the server is stopped, the port set, any running simulator socket
	 * stopped, and the server restarted. Modes other than "run" return after the restart.
	 */
	@Override
	public void launch(ILaunchConfiguration configuration, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		launch.setAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE", "Emulator");
		
		if (isAlreadyLaunched(launch)) {
			abort("Emulator already launched.", null, 105);
		}
		
		NetManager netManager = NetManager.getInstance();
		netManager.stopServer();
		
		setTargetPort(configuration);
		
		NetClientRunnable simSocket = netManager.getSimulatorSocket();
		if(simSocket != null && simSocket.isRunning()){
			simSocket.stop();
		}
		netManager.startServer();
		
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		if (mode.equals("run")) {
			runTargetApplication(configuration, launch, monitor);
		}		
	}
	
	/**
	 * Builds the project named in the configuration with one unit of progress, then returns false,
	 * which tells the launch framework to skip its own build step before launching.
	 */
	@Override
	public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor)
		throws CoreException 
	{
		if (monitor != null) {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}
		try {
			String projectN = configuration.getAttribute("org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectN);
			IProject[] projects = (IProject[]) null;
			if (project != null) {
				projects = new IProject[1];
				projects[0] = project;
			}
			if (projects == null) {
				return true;
			}

			buildProjects(projects, new SubProgressMonitor(monitor, 1));

			return false;
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
	}
}
