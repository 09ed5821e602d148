/*
 * Starts an application on a target by running a broker process and attaching it to the Eclipse
 * launch. launch() tags the launch as a target launch, refuses if another live target launch
 * exists, and restarts the NetManager server with the configured port. In "run" mode,
 * runTargetApplication then prepares an SDK temp folder: either a full resource copy or an empty
 * directory skeleton, plus an empty loader binary and the project's manifest.xml and
 * application.xml. It then builds the broker command line and starts the broker. Arguments are
 * built as one string, variable-substituted, and split by a small quote-aware tokenizer whose
 * state lives in the fArgs, fIndex and ch fields. The project and bDeleteRes fields are set in
 * runTargetApplication before the argument builders read them, so those builders depend on that
 * call order.
 */
package com.sybebex.jsdt.ide.launch.target;

import com.sybebex.debugger.core.DebuggerMessages;
import com.sybebex.debugger.launch.simul.SimulatorPathHelper;
import com.sybebex.debugger.launch.target.TargetRunLaunchListner;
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
 * Per-launch state lives in fields rather than locals, so one instance's runTargetApplication call
 * sets what getProgramArgumentsArray and commandAddWebOrFlash later read.
 */
public class TargetLaunchDelegate extends LaunchConfigurationDelegate
{
	// Project being launched
	protected IProject		project = null;
	
	// State of the argument parser
	private String	fArgs;
	/**
	 * Position in fArgs of the next character getNext will return; parseArguments(String) resets
	 * it to 0 for each new input.
	 */
	private int		fIndex = 0;
	/**
	 * One-character lookahead shared by the three parse methods, -1 at end of input; each parser
	 * leaves it on the first character it did not consume.
	 */
	private int		ch = -1; 
	
	/**
	 * Read from the launch configuration in runTargetApplication, default true; when set,
	 * getProgramArgumentsArray adds "--del-res" to the broker arguments.
	 */
	private boolean  bDeleteRes;

	// Whether another, still running target launch exists
	protected boolean isAlreadyLaunched(ILaunch thisLaunch)
	{
		// Scans every launch the launch manager knows; a null or empty array means no other
		// launch, so the result is false.
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		if (launches != null && launches.length > 0) 
		{
			for(int i=0; i<launches.length; i++) 
			{
				// Identity check on the launch itself is needed because launch() stores the
				// "Target" type on thisLaunch before calling here, so without the skip it would
				// always match itself.
				if (thisLaunch == launches[i])
					continue;
				if (launches[i].isTerminated()) 
				{
					continue;
				} 
				else 
				{
					// Only launches whose type attribute equals "Target" count; launches without
					// the attribute or with another value are ignored.
					String badaLaunchType = launches[i].getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE");
					if ((badaLaunchType != null)){
						if ("Target".equals(badaLaunchType))
							return true;
					}
				}
			}
			return false;
		} 
		else 
		{
			return false;
		}
	}
	
	private void setTargetPort(ILaunchConfiguration configuration)
	{
		try
		{
			// Default port 6200 applies when the configuration has no port attribute; only a
			// positive value reaches MessagePlugin, so 0 or a negative value leaves the previous
			// port in place.
			int port = configuration.getAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, 6200);
			
			if (port > 0)
				MessagePlugin.setConnectPort(port);
		} 
		catch (CoreException e)
		{
			// A failed attribute read is only printed, so the launch continues with whatever port
			// MessagePlugin already had.
			e.printStackTrace();
		}
	}

	/**
	 * Running Target application and DM
	 */
	protected void runTargetApplication(
			ILaunchConfiguration config, 
			ILaunch launch, 
			IProgressMonitor monitor)
		throws CoreException
	{
		monitor.beginTask(DebuggerMessages.getString("TargetLaunchDelegate.0"), 20); 		//$NON-NLS-1$

		// CopyEnable, default true, chooses between copying all resources into the temp root and
		// creating only its empty Bin and Info directories.
		boolean bCopyRes = config.getAttribute("CopyEnable", true);

		// Cancelling before any work stops the server that launch() just started, so it is not
		// left running without a broker.
		if (monitor.isCanceled()) {
			NetManager.getInstance().stopServer();
			return;
		}
		
		monitor.worked(1);
		try{

			// A missing or unreadable project makes the method return quietly; the finally block
			// still closes the monitor.
			project = getProject(config);
			if (project == null)
			{
				return;
			}
			
			// get Application ID & name
			String APP_ID = PathResolver.getApplicatuonID(project.getProject());
			String APP_Name = project.getName() + ".exe"; //$NON-NLS-1$
			
			// Whether resources are deleted on the target
			bDeleteRes = config.getAttribute("com.sybebex.launch.DELETE_RES", true);
			
			// copy files to directory
			if(bCopyRes == true)
				copyResource(project.getProject(), monitor);
			else
				copyRootDir(project.getProject(), monitor);
			
			// Both branches above first delete the whole temp root, so the loader placeholder and
			// the XML copies must come after them or they would be wiped.
			createBinary(project.getProject(), monitor);
			copyXmlFiles(project.getProject(), monitor);
			
			monitor.worked(2);
			WorkspaceUtils.showOutputView();
			
			monitor.worked(2);

			// Create debug information folder
			IFolder infoFolder = FileUtil.createFolder(project.getProject(), "DebugInfo", monitor); //$NON-NLS-1$
			// abort always throws, so no later step runs without a DebugInfo folder;
			// getProgramArgumentsArray relies on that folder being non-null.
			if (infoFolder == null)
			{
				abort("Can not create DebugInfo dictory.", null, 150);
			}
			
			File targetFsPath = new File(SimulatorPathHelper.getSimulatorDirectory("", project)); //$NON-NLS-1$
			
			// Get command
			String[] arguments = getProgramArgumentsArray(config, infoFolder);
			
			// Get working directory
			File wdBroker = BrokerUtils.getBrokerDirectory(project.getProject());
			if (wdBroker == null) {
				abort(DebuggerMessages.getString("TargetLaunchDelegate.20"), null, 150); //$NON-NLS-1$
			}
			
			fIndex = 0;
			ArrayList command = new ArrayList();
			String brokerExe = BrokerUtils.verifyBrokerFile(project.getProject());
			
			// A null or empty broker path aborts with the same message used for a missing broker
			// directory.
			if (brokerExe == null ||brokerExe.length() == 0) 
				abort(DebuggerMessages.getString("TargetLaunchDelegate.20"), null, 150); //$NON-NLS-1$
			command.add(brokerExe);
			// The command is the broker path followed by the parsed arguments, e.g. [broker, "-i",
			// X, "-l", loaderPath, "-f", root, ...].
			command.addAll(Arrays.asList(arguments));
			String[] commandArray = (String[])command.toArray(new String[command.size()]);
			
			monitor.worked(2);
			// Execute broker
			Process process = exec(commandArray, new String[0], wdBroker, true); //$NON-NLS-1$
			monitor.worked(3);
			
			// add process to launch
			DebugPlugin.newProcess(launch, process, renderProcessLabel(commandArray[0]));
			
			// NetManager keeps the running broker process.
			NetManager.getInstance().setBroker(process);			
			monitor.worked(12);

			// Only the constructor runs with the launch; the variable itself is never read.
			@SuppressWarnings("unused")
			TargetRunLaunchListner runLaunchListner = new TargetRunLaunchListner(launch);
		}
		finally{
			// The monitor is closed on every exit, including when abort throws.
			monitor.done();
		}
	}

	/**
	 * Polls the NetManager every 3 seconds. When the phone status string ends in 00, a simulator
	 * socket exists and no install was sent yet, it sends message 001 with the ID, then message
	 * 101. When the status ends in 04 with error type 0 and a socket exists, it sends message 002
	 * with ID and name and stops polling.
	 */
	protected void runSimulatorProgram(
			ILaunch launch, String APP_ID, String APP_Name, IProgressMonitor monitor)
	{
		// Keeps the 001/101 pair to a single send even though the status can stay at 00 across
		// many polls.
		boolean sentInstallCmd_02 = false; 
		
		NetManager netManager = NetManager.getInstance();
			
		while(true)
		{
			// Wait until the simulator socket is up and the expected phone status is received
			NetClientRunnable socket = netManager.getSimulatorSocket();
			// Checked before the install branch, so if both could apply in one poll the execute
			// message wins and the loop ends.
			if (netManager.getPhoneStatus().equals("PHONESTATUS:04") && netManager.getPhoneStatus04ErrorType() == 0 && socket != null)
			{
				netManager.sendMessage_002(APP_ID, APP_Name);
				System.out.println("Sent execute command...");
				
				break;
			}
			if (netManager.getPhoneStatus().equals("PHONESTATUS:00") && sentInstallCmd_02 == false && socket != null) 
			{
				netManager.sendMessage_001(APP_ID);

				sentInstallCmd_02 = true;
				
				netManager.sendMessage_101();
			}
			
			// Cancelling or a terminated launch stops the server and returns; these and the
			// execute send are the only ways out of the loop.
			if (monitor.isCanceled())
			{
				netManager.stopServer();
				return;
			}
			
			if (launch.isTerminated())
			{
				netManager.stopServer();
				return;
			}
			
			try
			{
				// An interrupt is printed and polling simply continues.
				Thread.sleep(3000);
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Produces the broker path followed by the current time in parentheses, formatted with the
	 * default DateFormat instance.
	 */
	private String renderProcessLabel(String commandLine) {
		String format= "{0} ({1})"; //$NON-NLS-1$
		String timestamp= DateFormat.getInstance().format(new Date(System.currentTimeMillis()));
		return MessageFormat.format(format, new String[]{commandLine, timestamp});
	}
	
	/**
	 * If the process cannot start, abort throws with the IOException as cause, so a null process
	 * is never returned to the caller.
	 */
	protected Process exec(String[] cmdLine, String[] environ, File workingDirectory, boolean usePty) throws CoreException {
		// cmdLine and workingDirectory reach Runtime.exec; when the process cannot be started this aborts.
		Process p = null;

		try {
			p = Runtime.getRuntime().exec(cmdLine, null, workingDirectory);
		} 
		catch (IOException e) 
		{
				e.printStackTrace();
				abort("Can not start broker.", e, 150); //$NON-NLS-1$
		}
		return p;
	}
	
	/**
	 * For a project with ID X, port 6200 and a web app type, the string before parsing is " -i X
	 * -l "<root>\Bin\WebAppLoader.exe" -f "<root>" -r /Osp/Applications -p 6200
	 * --dbginfo-folder="<DebugInfo>" --del-res --webapp".
	 */
	public String[] getProgramArgumentsArray(ILaunchConfiguration config, IFolder infoFolder) throws CoreException {

		String args = ""; 	//$NON-NLS-1$

		// In copy mode the -l path points at the loader under the temp Bin folder; otherwise it
		// points at the project's own WebAppLoader.exe location.
		boolean bCopyRes = config.getAttribute("CopyEnable", true);
		
		// Application ID
		String appId = PathResolver.getApplicatuonID(project.getProject());
		if (appId != null) {
			args += " -i " + appId; //$NON-NLS-1$
		}
				
		// Executing file
		IPath exePath = project.getFile("WebAppLoader.exe").getLocation();
		String targetAppRoot = getTargetFsPath(project.getProject());
		String targetExeFile = targetAppRoot + File.separator + "Bin" + File.separator + exePath.lastSegment();
		if(bCopyRes == true)
			args += " -l \"" + targetExeFile + "\""; //$NON-NLS-1$
		else
			args += " -l \"" + exePath.toOSString() + "\""; //$NON-NLS-1$
		
		
		// File system path
		args += " -f \"" + targetAppRoot + "\""; //$NON-NLS-1$
		
		// Application Root
		args += " -r " + getApplicationRoot(config); //$NON-NLS-1$

		// Target port
		int port = config.getAttribute(JSIdePlugin.BADA_JSDT_TARGET_PORT, 6200);
		// A port of 0 or below leaves out the -p option entirely.
		if (port > 0) {
			args += " -p " + Integer.toString(port); //$NON-NLS-1$
		}
		
		args += " --dbginfo-folder=\"" + infoFolder.getLocation().toOSString() + "\""; //$NON-NLS-1$

		if(bDeleteRes)
			args += " --del-res";
		
		// The separating space is always added; when the app type gives an empty flag it becomes
		// trailing whitespace, which the tokenizer drops.
		args += " ";
		
		args += commandAddWebOrFlash();
		
		// Variables such as ${...} are resolved before splitting, and an undefined one raises
		// CoreException. Substituted values containing spaces stay in one token only where quotes
		// were added above, as for -l, -f and --dbginfo-folder.
		args = getStringVariableManager().performStringSubstitution(args);
		return parseArguments(args);
	}
	
	private String commandAddWebOrFlash(){
		
		// The application type comes from the project's manifest. The two Flash types give
		// "--flashapp", the two web types give "--webapp", and anything else gives an empty
		// string.
		ManifestXmlStore store = new ManifestXmlStore(project);
		String appType = store.getM_ApplicationType();

		if(appType.equals(IConstants.APP_TYPE_FLASH_APP) || appType.equals(IConstants.APP_TYPE_FLASH))
			return "--flashapp";
			
		else if(appType.equals(IConstants.APP_TYPE_WEB_APP) || appType.equals(IConstants.APP_TYPE_WEB))
			return "--webapp";
		
		return "";
	}
	
	protected String getApplicationRoot(ILaunchConfiguration config)
	{
		// The root is the same for every configuration; subclasses can override it.
		return "/Osp/Applications";
	}
	
	protected String getTargetFsPath(IProject project)
	{
		// Temp root under the SDK for this application's ID; every copy helper here that takes a
		// project builds its Bin, Info, Data and Res paths from it.
		return PathResolver.getAbsolutePath(
				"${SDKROOT}\\Temp\\${APPLICATION_ID}", project);
	}
	
	private String[] parseArguments(String args)
    {
        // Null input yields an empty array; otherwise the tokenizer state is reset so an earlier
        // parse cannot leak into this one.
        if(args == null)
            return new String[0];
        fArgs = args;
        fIndex = 0;
        String res[] = parseArguments();
        return res;
    }
	
	/**
	 * Splits fArgs on whitespace. A token starting with a double quote (34) is read by
	 * parseString; others are read by parseToken. Example: ` -l "C:\a b\x.exe" -p 6200` gives
	 * ["-l", "C:\a b\x.exe", "-p", "6200"].
	 */
	public String[] parseArguments()
    {
        ArrayList v = new ArrayList();
        ch = getNext();
        // The loop ends at end of input (-1) and also at a NUL character, since both fail ch > 0.
        while(ch > 0)
        {
            // At end of input (char)-1 is not whitespace, so this inner loop cannot spin past the
            // end.
            while(Character.isWhitespace((char)ch))
                ch = getNext();
            // trailing whitespace: no further token
            if(ch <= 0)
                break;
            if(ch == 34)
                v.add(parseString());
            else
                v.add(parseToken());
        }

        String result[] = new String[v.size()];
        v.toArray(result);
        return result;
    }

	
	private int getNext()
    {
        // Returns the next character and advances the index, or -1 once the string is used up.
        if(fIndex < fArgs.length())
            return fArgs.charAt(fIndex++);
        else
            return -1;
    }
	
	/**
	 * Entered with ch on an opening quote and reads up to the closing quote or end of input. A
	 * backslash before a quote gives a literal quote; a backslash before anything else is kept
	 * along with that character. For example "a\"b" gives a"b and "C:\x" gives C:\x; an
	 * unterminated string simply runs to the end.
	 */
	private String parseString()
    {
        StringBuffer buf = new StringBuffer();
        for(ch = getNext(); ch > 0 && ch != 34;)
        {
            if(ch == 92)
            {
                ch = getNext();
                if(ch != 34)
                    buf.append('\\');
            }
            if(ch > 0)
            {
                buf.append((char)ch);
                ch = getNext();
            }
        }

        // Steps past the closing quote so the caller resumes on the character after it.
        ch = getNext();
        return buf.toString();
    }
	
	/**
	 * Reads up to whitespace or end of input with the same backslash rules as parseString. A quote
	 * inside the token splices in the quoted text without the quotes, so a"b c"d yields the single
	 * token ab cd.
	 */
	private String parseToken()
    {
        StringBuffer buf = new StringBuffer();
        while(ch > 0 && !Character.isWhitespace((char)ch)) 
            if(ch == 92)
            {
                ch = getNext();
                if(ch > 0)
                {
                    if(ch != 34)
                        buf.append('\\');
                    buf.append((char)ch);
                    ch = getNext();
                }
                else
                if(ch == -1)
                    buf.append('\\');
            } else
            if(ch == 34)
                buf.append(parseString());
            else
            {
                buf.append((char)ch);
                ch = getNext();
            }

        return buf.toString();
    }
	
	public static IStringVariableManager getStringVariableManager() {
        // Shared variable manager used to resolve ${...} references in the argument string.
        return VariablesPlugin.getDefault().getStringVariableManager();
    }
	
	/** Project named in the configuration */
	private IProject getProject(ILaunchConfiguration config)
	{
		try
		{
			// The name comes from the JSDT project attribute with an empty default; the workspace
			// returns a handle either way, so the existence check decides whether a project is
			// used.
			String proName = config.getAttribute(
					"org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
			IProject prj = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(proName);
			if (!prj.exists() || (prj == null))
				return null;
			
			return prj;
		} 
		catch (CoreException e)
		{
			// On a read failure the error is printed and null makes runTargetApplication return
			// without launching.
			e.printStackTrace();
			return null;
		}
	}
	
	// Copy executing file to directory
	protected void copyExeFile(
			ILaunchConfiguration config,
			IProject project,
			String execPath)
	throws CoreException
	{
		// Copies execPath into the temp Bin folder. The catch also receives the CoreException
		// thrown by terminateLaunch itself, so the error is rethrown under the generic message,
		// with the first exception kept as its cause.
		try {
			FileUtil fu;
			String dirRoot  = getTargetFsPath(project);
			String fileSysPath = dirRoot + "\\" + "Bin"; //$NON-NLS-1$

			fu = new FileUtil();
			if (!fu.copyFile(execPath, fileSysPath)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		} catch (CoreException e) {
			terminateLaunch("Error copy exe file", e); //$NON-NLS-1$
		}
	}
	
	protected void copyRootDir(
			IProject project,
			IProgressMonitor monitor)
	throws CoreException
	{
		// Used when CopyEnable is false: it wipes the temp root and recreates only empty Bin and
		// Info folders, and any FileUtil failure aborts the launch with FileUtil's message and
		// exception.
		String dirRoot  = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin"; //$NON-NLS-1$
		
		FileUtil fu = new FileUtil();
		
		if (!fu.rmDir(dirRoot))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.mkDir(dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Info"; //$NON-NLS-1$
		if (!fu.mkDir(dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}		
	}

	protected void copyLibFiles(
			IProject project,
			IProgressMonitor monitor)
	throws CoreException
	{
		// copy other lib files
		String dirRoot  = getTargetFsPath(project);
		// Copies library files from the project's lib folder into Bin: those that copyFiles
		// matches against ".so", then those whose names contain ".so.", such as a versioned
		// libx.so.1.
		String dir = dirRoot + "\\" + "Bin"; //$NON-NLS-1$
		
		FileUtil fu = new FileUtil();
		
		String libDir = project.getLocation().makeAbsolute() + "\\" + "lib";
		if (!fu.copyFiles(libDir, dir, ".so"))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.copyFilesisContain(libDir, dir, ".so."))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}	
	
	protected void copyXmlFiles(
			IProject project,
			IProgressMonitor monitor)
	throws CoreException
	{
		// Copies manifest.xml and application.xml into Info; without CopyEnable this is the only
		// place they are copied, since copyRootDir leaves Info empty.
		String dirRoot  = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Info"; //$NON-NLS-1$
		FileUtil fu = new FileUtil();
		
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
	
	protected void copyResource(
			IProject project,
			IProgressMonitor monitor)
	throws CoreException
	{
		// Full layout for copy mode: it wipes the root, makes Bin, makes Info holding the two XML
		// files, and makes Data. It then fills Res from the project's Icons and Res folders (both
		// into the same Res) and Home into Data. Optional source folders that do not exist are
		// skipped.
		String dirRoot  = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin"; //$NON-NLS-1$
		FileUtil fu = new FileUtil();
		
		if (!fu.rmDir(dirRoot))
		{
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.mkDir(dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Info"; //$NON-NLS-1$
		if (!fu.mkDir(dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Data"; //$NON-NLS-1$
		if (!fu.mkDir(dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		dir = dirRoot + "\\" + "Res"; //$NON-NLS-1$
		String iconDir = project.getLocation().makeAbsolute() + File.separator + "Icons";
		if (new File(iconDir).exists())
		{
			if (!fu.mkDir(dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
			if (!fu.copyDirectory(iconDir, dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		}
		
		
		dir = dirRoot + "\\" + "Res"; //$NON-NLS-1$
		String resDir = project.getLocation().makeAbsolute() + File.separator + "Res";
		if (new File(resDir).exists())
		{
			if (!fu.mkDir(dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
			if (!fu.copyDirectory(resDir, dir)) {
				terminateLaunch(fu.getErrorMsg(), fu.getException());
			}
		}
		
		dir = dirRoot + "\\" + "Data"; //$NON-NLS-1$
		{
			String homeDir = project.getLocation().makeAbsolute() + File.separator + "Home";
			if (new File(homeDir).exists() == true)
			{
				if (fu.copyHomeFolder(homeDir, dir) == false)
				{
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}	
			}
		}
	}
	
	/**
	 * Leaves a zero-length file at the loader path that getProgramArgumentsArray passes after -l
	 * in copy mode; an existing file is left untouched.
	 */
	protected void createBinary(
			IProject project,
			IProgressMonitor monitor)
	{
		// check "Bin" directory
		String dirRoot  = getTargetFsPath(project);
		String dir = dirRoot + "\\" + "Bin"; //$NON-NLS-1$
		String binaryPath = dir + "\\" + "WebAppLoader.exe";
		File binaryFile = new File(WorkspaceUtils.convertPlatformSpecific(binaryPath));
		if (binaryFile == null || binaryFile.exists() == false)
		{
			try
			{
				binaryFile.createNewFile();
			} 
			catch (IOException e)
			{
				// Failure to create the file is printed only, and the launch carries on.
				e.printStackTrace();
			}	
		}
	}
	
	protected void copyAnaysisFiles(IProject project,
									IPath exePath,
									IProgressMonitor monitor)
		throws CoreException
	{
		// AnalysisUtil builds the analysis files; a null result or a reported error aborts before
		// the copies below.
		AnalysisUtil analUtil = new AnalysisUtil();
		
		IFile[] analFiles = analUtil.createAnalysisFile(project, exePath, monitor);
		if (analFiles == null || analUtil.isErrorOccured()) {
			terminateLaunch(analUtil.getErrorMsg(), analUtil.getException());
		}
		
		// copy analysis files to target FS (info directory)
		String dirRoot  = getTargetFsPath(project);
		
		FileUtil fu = new FileUtil();
		
		String dir = dirRoot + "\\" + "Info"; //$NON-NLS-1$
		// The first analysis file goes into Info and the second into the temp root itself.
		if (!fu.copyFile(analFiles[0].getLocation().toOSString(), dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.copyFile(analFiles[1].getLocation().toOSString(), dirRoot)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
	
	private void copyResource(ILaunchConfiguration config,
								IProject targetProject,
								IProgressMonitor monitor)
	{
		// Works on the simulator file system under the SDK model folder rather than the temp root;
		// paths are resolved against the project field. Everything below runs only when CopyEnable
		// is true.
		String dirRoot = PathResolver.getAbsolutePath(
				"${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}",
				project);
		
		FileUtil fu = new FileUtil();
		
		try
		{
			boolean bCopyRes = config.getAttribute("CopyEnable", true);
			
			if(bCopyRes == true)
			{
				String dir = dirRoot + "\\" + "Res" + "\\" + "480x800"; //$NON-NLS-1$
				if(new File(dir).exists() == true)
				{
					// Stale resolution folders are removed before the fresh copy so files deleted
					// from the project do not linger.
					fu.rmDir(dir);
				}
				
				dir = dirRoot + "\\" + "Res" + "\\" + "240x400"; //$NON-NLS-1$
				if(new File(dir).exists() == true)
				{
					fu.rmDir(dir);
				}
				
				/* For API versions below 2 (or unset) on old-type SDKs, delete 320x480 & 240x320. */
				ManifestXmlStore manifestStore = new ManifestXmlStore(project);
				String api = manifestStore.getApiVersion();
				
				boolean defaultVersion = false;
				if(api.equals("")) // default version
					defaultVersion = true;
				
				// An empty API version counts as the default. Otherwise its first character is the
				// major version: "1.2" gives 1, which is below 2, so 320x480 and 240x320 are also
				// removed, while "2.0" keeps them. Either way this happens only when
				// IConstants.isNewType is false.
				if((defaultVersion || Integer.parseInt(api.trim().substring(0, 1)) < 2) && !IConstants.isNewType)
				{
					dir = dirRoot + "\\" + "Res" + "\\" + "320x480"; //$NON-NLS-1$
					if(new File(dir).exists() == true)
					{
						fu.rmDir(dir);
					}
					
					dir = dirRoot + "\\" + "Res" + "\\" + "240x320"; //$NON-NLS-1$
					if(new File(dir).exists() == true)
					{
						fu.rmDir(dir);
					}
				}
									
				dir = dirRoot + "\\" + "Data"; //$NON-NLS-1$
				if (!fu.mkDir(dir)) 
				{
					terminateLaunch(fu.getErrorMsg(), fu.getException());
				}
				
				dir = dirRoot + "\\" + "Res"; //$NON-NLS-1$
				String iconDir = project.getLocation().makeAbsolute() + "\\" + "Icons";
				if (new File(iconDir).exists())
				{
					if (!fu.mkDir(dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
					if (!fu.copyDirectory(iconDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
				
				dir = dirRoot + "\\" + "Res"; //$NON-NLS-1$
				String resDir = project.getLocation().makeAbsolute() + "\\" + "Res";
				if (new File(resDir).exists())
				{
					if (!fu.mkDir(dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
					if (!fu.copyDirectory(resDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
				
				// Res2 is copied to its own Res2 folder, separately from Res.
				dir = dirRoot + "\\" + "Res2"; //$NON-NLS-1$
				resDir = project.getLocation().makeAbsolute() + "\\" + "Res2";
				if (new File(resDir).exists())
				{
					if (!fu.mkDir(dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
					if (!fu.copyDirectory(resDir, dir)) {
						terminateLaunch(fu.getErrorMsg(), fu.getException());
					}
				}
				
				dir = dirRoot + "\\" + "Data"; //$NON-NLS-1$
				{
					String homeDir = project.getLocation().makeAbsolute() + "\\" + "Home";
					if (new File(homeDir).exists() == true)
					{
						if (fu.copyHomeFolder(homeDir, dir) == false)
						{
							terminateLaunch(fu.getErrorMsg(), fu.getException());
						}	
					}
				}
			}
		}
		catch (CoreException e)
		{
			// Any abort raised by terminateLaunch above is caught and printed, so a failed copy
			// here does not stop the caller.
			e.printStackTrace();
		}
	}

	protected void copyInformation(IProject project, IProgressMonitor monitor)
	throws CoreException {
		// Creates Info under the simulator application folder and copies the project's two XML
		// files into it.
		String dirRoot  = PathResolver.getAbsolutePath(
				"${SDKROOT}\\Model\\${MODEL_NAME}\\Simulator\\FS\\Win32FS\\Osp\\Applications\\${APPLICATION_ID}",
				project);
		FileUtil fu = new FileUtil();
		String dir = dirRoot + "\\" + "Info"; //$NON-NLS-1$
		if (!fu.mkDir(dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "manifest.xml", dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
		if (!fu.copyFile(project.getLocation().makeAbsolute() + "\\" + "application.xml", dir)) {
			terminateLaunch(fu.getErrorMsg(), fu.getException());
		}
	}
			
	protected void terminateLaunch(String msg, Throwable exception) throws CoreException {	
		// Always throws, so callers that check a FileUtil result and then call this never run past
		// a failed step.
		abort(msg, exception, 150); 
	}
	
	/**
	 * Throws a core exception with an error status object built from the given message, lower level
	 * exception, and error code.
	 * 
	 * @param message the status message
	 * @param exception lower level exception associated with the error, or <code>null</code> if none
	 * @param code error code
	 */
	protected void abort(String message, Throwable exception, int code) throws CoreException {
		Object status;
		// With a cause, the status is a MultiStatus holding the message plus a child status with
		// the cause's own message; without one it is a single error status.
		if (exception != null) {
			MultiStatus multiStatus= new MultiStatus(getPluginID(), code, message, exception);
			multiStatus.add(new Status(IStatus.ERROR, getPluginID(), code, exception.getLocalizedMessage(), exception));
			status= multiStatus;
		} else {
			status= new Status(IStatus.ERROR, getPluginID(), code, message, null);
		}
		throw new CoreException((IStatus) status);
	}	
	
	protected String getPluginID() {
		// Plugin ID stamped on every status this class throws.
		return "com.sybebex.jsdt.ide";
	}

	
	/** Launching process for target **/
	public void launch(ILaunchConfiguration configuration, 
			String mode, 
			ILaunch launch,
			IProgressMonitor monitor)
	throws CoreException
	{
		// The type attribute is set before the check so that any later target launch will find
		// this one.
		launch.setAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE", "Target");
		
		if (isAlreadyLaunched(launch))
		{
			abort("Target already launched.", null, 105); //$NON-NLS-1$
		}

		// The server is stopped before the port changes and started again after it, with any
		// running simulator socket stopped in between.
		NetManager.getInstance().stopServer();
		
		setTargetPort(configuration);
		
		NetClientRunnable simSocket = NetManager.getInstance().getSimulatorSocket();
		
		if (simSocket != null) 
		{
			if (simSocket.isRunning())
			{
				simSocket.stop();
			}
		}
		NetManager.getInstance().startServer();
		
		// A null monitor is replaced so runTargetApplication can report progress without null
		// checks.
		if (monitor == null)
		{
			monitor = new NullProgressMonitor();
		}
		
	    // Only "run" mode starts the broker; any other mode returns after the server restart.
	    if (mode.equals("run")) 
	    {
			runTargetApplication(configuration, launch, monitor);
		}
	}
	
	/**
	 * Builds the configured project with one unit of progress. Returning false after the build
	 * tells the launch framework that no further build is needed; true is returned only when no
	 * project array was made.
	 */
	public boolean buildForLaunch(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException {
		if (monitor != null) {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}
		
		try {

			String projectN = configuration.getAttribute(
					"org.eclipse.wst.jsdt.core.PROJECT_ATTR", "");
			IProject project = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(projectN);			
			IProject[] projects = null;

			// The array holds just the configured project, so buildProjects works on that single
			// project.
			if (project != null) {
				projects = new IProject[1];
				projects[0] = project;
			}
			if (projects == null) {
				return true;
			}
			buildProjects(projects, new SubProgressMonitor(monitor, 1));
		} finally {
			if (monitor != null) {
				monitor.done();
			}
		}
		return false;
	}

	
}
