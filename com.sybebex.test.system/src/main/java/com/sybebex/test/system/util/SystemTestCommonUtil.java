/*
 * Static helpers and process-wide state for a system test plugin running inside the Eclipse
 * workbench. The helpers list device models from SDK folders, open and track the active test or
 * event editor, and turn timestamped messages into delays. They also move captured frame-buffer
 * images into a resource folder and refresh the workspace, and they keep playback, capture-timing
 * and touch-grouping state. All state sits in static fields shared by every caller, and most of
 * them are volatile so that a write on one thread is seen on others. The image-move helpers read
 * activeEditor, so openEditor, setCurrentEditor or setActiveEditor must have run first. Several
 * methods touch SWT or the workbench and so must run on the UI thread, or they hop onto it through
 * syncExec.
 */
package com.sybebex.test.system.util;

import com.sybebex.ide.message.socket.NetManager;
import com.sybebex.system.SystemTestConstants;
import com.sybebex.system.internal.ui.SystemUIMessage;
import com.sybebex.system.internal.ui.editor.event.EventEditor;
import com.sybebex.system.internal.ui.editor.event.EventElementPage;
import com.sybebex.system.internal.ui.editor.event.EventElementProperties;
import com.sybebex.system.internal.ui.editor.event.properties.TouchField;
import com.sybebex.system.internal.ui.editor.system.SystemTestEditor;
import com.sybebex.system.internal.ui.message.EventMessageConstants;
import com.sybebex.system.internal.ui.wizard.event.EventRecordWizard;
import com.sybebex.system.model.EventContext;
import com.sybebex.system.model.MobileDevice;
import com.sybebex.system.model.Touch;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.ResourceUtil;
import org.eclipse.ui.internal.UIPlugin;

public class SystemTestCommonUtil
{
	/**
	 * Editor the move helpers and getActiveProjectLocation work against. openEditor and
	 * setCurrentEditor store only a SystemTestEditor or EventEditor and set null for any other
	 * editor, while setActiveEditor stores whatever it is given.
	 */
	private volatile static IEditorPart activeEditor = null;

	/**
	 * Received message list whose size getMessageSize reports.
	 */
	private volatile static ArrayList<String> receiveMessage = new ArrayList<String>();

	/**
	 * Time in milliseconds of the previous message seen by diffTime. Zero means no previous
	 * message, so the next diffTime call only records its time and returns 0.
	 */
	private volatile static long prevTimeInMillis = 0;

	private volatile static IProject selectedProject = null;

	/**
	 * Event id and index of the image event being played. setPlayImageInfo sets them together with
	 * the counters, and resetPlayImageInfo puts them back to null and -1.
	 */
	private volatile static String  currentPlayedImageEventId = null;
	private volatile static int     currentPlayedImageEventIndex = -1;

	/**
	 * Absolute path of the image last moved into a resource folder, or null after a failed move.
	 */
	private volatile static String      lastCapturedImagePath = null;


	/**
	 * Timer that repeatedly runs ConnectionRequest; startTimer creates it and stopTimer cancels it
	 * and clears it.
	 */
	private static Timer timer;

	/**
	 * Image name cut from the last capture message; resetTouchXYImageName deletes the file of that
	 * name and clears the field.
	 */
	private volatile static String          newTouchXYImageName = null;
	/**
	 * Starts true; setLastImagePlayEnded stores whether the last comparison finished.
	 */
	private static       boolean            lastImagePlayEnded  = true;
	/**
	 * These three counters are -1 while no playback info is set. getPlayImageCountGroup returns
	 * them in the order send count, play count, total repeat count.
	 */
	private volatile static int             currentSendMessageCnt = -1;
	private volatile static int             currentPlayCnt = -1;
	private volatile static int       		totalPlayRepeatCnt = -1;

	/**
	 * Full paths of received images, each expected to contain "frmbuf_", which the list and
	 * location getters split on. resetReceiveImagePath swaps in a new list, so a list obtained
	 * earlier from getReceiveImagePath keeps its old entries.
	 */
	private volatile static ArrayList<String>  receiveImagePath = new ArrayList<String>();

	private volatile static boolean            imagePlayResponseWait = false;

	/**
	 * Both are milliseconds; getElapsedTimeForCapture subtracts the sent time from the received
	 * time.
	 */
	private volatile static long               captureCommandSentTime;
	private volatile static long               captureOK_ReceivedTime;
	
	/**
	 * latestEvent is the previous event that checkParentTouchEvent compares against.
	 * parentMoveEvent is the MOVE touch that later consecutive MOVEs are attached to as children.
	 */
	private volatile static EventContext  latestEvent;
	private volatile static EventContext  parentMoveEvent;

	/**
	 * Builds one MobileDevice per subdirectory of the model folder under sdkPath, named after the
	 * directory and fixed at 480 by 800. It returns an empty vector for a null or blank path, a
	 * missing folder, or a path that is a plain file.
	 */
	public static Vector<MobileDevice> getMobileDeviceList(String sdkPath)
	{
		Vector<MobileDevice> listVector = new Vector();

		if (sdkPath == null || sdkPath.trim().equals("")) return listVector;

		File file = new File(sdkPath + File.separator + SystemUIMessage.Bada_modelDir);
		if (!file.exists()||file.isFile()) return listVector;

		// The filter keeps only directories, so plain files in the model folder never become
		// devices; the order follows listFiles, which is unspecified.
		File[] fileList = file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name)
			{
				return new File(dir + File.separator + name).isDirectory();
			}

		});

		for (int i = 0; i < fileList.length; i++)
		{
			MobileDevice mobileDevice = new MobileDevice();
			mobileDevice.setDeviceName(fileList[i].getName());
			mobileDevice.setWidth(480);
			mobileDevice.setHeight(800);
			listVector.add(mobileDevice);
		}

		return listVector;
	}

	/**
	 * Returns a handle even when no such project exists; callers have to check exists()
	 * themselves.
	 */
	public static IProject getProjectHandle(String projectName){
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}

	/**
	 * Takes the parent of the platform install location, one segment up. It returns an empty
	 * string when the install location is unknown, and drops a trailing backslash that toOSString
	 * can leave on Windows.
	 */
	public static String getBadaSDKDefaultPath(){
		String sdkPath = "";

		if(Platform.getInstallLocation() != null){
			String install = Platform.getInstallLocation().getURL().getPath();
			IPath sdkPathOSGI = new Path(install).removeLastSegments(1);
			sdkPath = sdkPathOSGI.toOSString();
			if(sdkPath.endsWith("\\")){
				sdkPath = sdkPath.substring(0, sdkPath.length()-1);
			}
			return sdkPath;
		}

		return sdkPath;
	}

	public static String getDefaultLocation()
	{
		return ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
	}

	/**
	 * Returns null when no device directory is found under the default SDK path.
	 */
	public static MobileDevice getFirstMobileDevice(){
		MobileDevice mobileDevice = null;

		Vector<MobileDevice> mobileList = getMobileDeviceList(getBadaSDKDefaultPath());
		if(mobileList.size() > 0) mobileDevice = mobileList.get(0);

		return mobileDevice;
	}

	/**
	 * Returns null when there is no active page, the file is null or missing, or opening throws.
	 * On success activeEditor is updated with the same filter as setCurrentEditor, so opening any
	 * other kind of editor clears it.
	 */
	public static IEditorPart openEditor(IFile file, String editorID){
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();

		if(page == null) return null;

		if(file == null || !file.exists()) return null;

		try{
			IEditorPart editor = IDE.openEditor(page, file, editorID);

			if(editor instanceof SystemTestEditor){
				activeEditor = editor;
			}
			else if(editor instanceof EventEditor){
				activeEditor = editor;
			}
			else{
				activeEditor = null;
			}

			return editor;

		}catch(Exception e){
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Applies openEditor's filter to whichever editor is active now.
	 */
	public static void setCurrentEditor(){
		IEditorPart editor = getCurrentEditor();
		if(editor instanceof SystemTestEditor){
			activeEditor = editor;
		}
		else if(editor instanceof EventEditor){
			activeEditor = editor;
		}
		else{
			activeEditor = null;
		}
	}

	/**
	 * Needs an active workbench window and page, since the call chain has no null checks.
	 */
	public static IEditorPart getCurrentEditor(){
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
	}

	public static void setActiveEditor(IEditorPart editor){
		activeEditor = editor;
	}

	public static IEditorPart getActiveEditor(){
		return activeEditor;
	}

	public static int getMessageSize(){
		return receiveMessage.size();
	}


	/**
	 * Reads the date and time from fields 4 and 5 of a comma-separated message and returns the
	 * milliseconds since the previous call's time. For example, times 10:00:01.250 and then
	 * 10:00:03.500 give 0 on the first call after a reset and 2250 on the second. It is
	 * synchronized so that the read and the update of prevTimeInMillis stay together.
	 */
	private synchronized static long diffTime(String timeString){

		String[] timeIndex = timeString.split(",");
		long thisTime = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

		// More than six fields are required even though only indexes 4 and 5 are read.
		if(timeIndex != null && timeIndex.length > 6){

			try {

				Date nowDate = format.parse(timeIndex[4] + " " + timeIndex[5]);
				thisTime = nowDate.getTime();

				// A time before the epoch is replaced by the local clock.
				if(thisTime < 0){
					thisTime = System.currentTimeMillis();
				}

			} catch (ParseException e) {
				e.getMessage();
				System.out.println("diffTime() Error. Get currentTimeMillis().");

				thisTime = System.currentTimeMillis();
			}

		}
		else{
			//Input String Is Bad Format. It's must <...,...,x,x,yyyy-MM-dd, HH:mm:ss.S,...>
			thisTime = System.currentTimeMillis();

			System.out.println("diffTime Input String Error. Get currentTimeMillis(" + thisTime + ").");
		}

		// The first call after a reset only primes the reference time.
		if(prevTimeInMillis == 0){
			prevTimeInMillis = thisTime;

			return 0;
		}


		long returnMillis = thisTime - prevTimeInMillis;
		prevTimeInMillis = thisTime;

		return returnMillis;
	}

	/**
	 * After this call, the next diffTime call measures from the local clock rather than from a
	 * message time.
	 */
	public static void setNowTime(){
		prevTimeInMillis = System.currentTimeMillis();
	}

	/**
	 * The next diffTime call then returns 0 and only records its time.
	 */
	public static void resetDelayTime(){
		prevTimeInMillis = 0L;
	}

	/**
	 * Formats the interval as seconds with three-digit milliseconds, padding the remainder with
	 * zeros. For example, 2250 gives "2.250" and 1005 gives "1.005", since the remainder "5" is
	 * padded to "005". Zero or a negative interval gives "0.00".
	 */
	public static String getDelaySeconds(String msg){
		long interval = diffTime(msg);
		String postFix;
		String returnTime;

		if(interval > 0L) {
			postFix = String.valueOf(interval % 1000l);
			if(postFix.length() == 1){
				postFix    = "00"+postFix;
			}
			else if(postFix.length() == 2){
				postFix = "0"+postFix;
			}

			returnTime = String.valueOf(interval / 1000l) + "." + postFix;
			return returnTime;
		}

		return "0.00";
	}

	/**
	 * True only when a simulator socket exists and reports that it is running.
	 */
	public static boolean isAvailableTransport(){
		if(NetManager.getInstance().getSimulatorSocket() == null) return false;
		if (NetManager.getInstance().getSimulatorSocket().isRunning())
		{
			return true;
		}

		return false;
	}

	/**
	 * Only non-terminated launches in "run" mode with a Target or Emulator type count, and their
	 * configuration or program name must contain a Release or Debug marker. Launches without the
	 * type attribute are skipped.
	 */
	public static boolean isAlreadyLaunched(){
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunch[] launches = manager.getLaunches();

		if(launches != null && launches.length > 0){

			for(int i=0 ; i<launches.length ;i++){

				if(!launches[i].isTerminated()){

					String badaLaunchType = launches[i].getAttribute("com.sybebex.launch.BADA_LAUNCH_TYPE");
					if(badaLaunchType == null) continue;

					if("Target".equals(badaLaunchType) || "Emulator".equals(badaLaunchType)){

						if(launches[i].getLaunchMode().equals("run")){

							try {
								String launchConfigName = launches[i].getLaunchConfiguration().getName();
								launchConfigName = launchConfigName.trim();
								if(launchConfigName.contains("Target-Release") ||
										launchConfigName.contains("Emulator-Release")){
									return true;
								}

								// Release markers are checked before Debug ones, but any match
								// returns true, so the order only decides which check fires first.
								String launchProgramName = launches[i].getLaunchConfiguration().getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME","");
								if(launchProgramName.contains("Target-Release") ||
										launchProgramName.contains("Emulator-Release")){
									return true;
								}

								if(launchConfigName.contains("Target-Debug") ||
										launchConfigName.contains("Emulator-Debug")){
									return true;
								}

								launchProgramName = launches[i].getLaunchConfiguration().getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME","");
								if(launchProgramName.contains("Target-Debug") ||
										launchProgramName.contains("Emulator-Debug")){
									return true;
								}
							} catch (CoreException e) {
								e.getMessage();
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * True when any nature id matches SystemTestNature_ID ignoring case. It is false for no
	 * natures or when the description cannot be read, which getDescription signals with a
	 * CoreException for a closed or missing project.
	 */
	public static boolean isSystemTestProject(IProject project){

		try{
			IProjectDescription description = project.getDescription();
			String[] natures = description.getNatureIds();

			if(natures == null || natures.length == 0) return false;

			for(int inx=0;inx<natures.length;inx++){
				if(natures[inx].equalsIgnoreCase(SystemUIMessage.SystemTestNature_ID)){
					return true;
				}
			}
		}catch(CoreException e){
			e.getMessage();
			return false;
		}

		return false;
	}

	public static IProject getSelectedProject(){
		return selectedProject;
	}

	public static void setSelectedProject(IProject selectedProject){
		SystemTestCommonUtil.selectedProject = selectedProject;
	}

	public static String getPlayImageEventId(){
		return SystemTestCommonUtil.currentPlayedImageEventId;
	}

	public static int getPlayImageEventIndex(){
		return SystemTestCommonUtil.currentPlayedImageEventIndex;
	}

	/**
	 * Returns a new array on each call, so callers get a snapshot rather than live counters.
	 */
	public static int[] getPlayImageCountGroup(){
		return new int[]{SystemTestCommonUtil.currentSendMessageCnt,
				SystemTestCommonUtil.currentPlayCnt,
				SystemTestCommonUtil.totalPlayRepeatCnt };

	}
	public static boolean getLastImagePlayEnded(){
		return SystemTestCommonUtil.lastImagePlayEnded;
	}

	public static void setPlayImageInfo(String eventId,
			int eventIndex,
			int sendMessageCnt,
			int currentPlayCnt,
			int totalRepeatCnt){
		SystemTestCommonUtil.currentPlayedImageEventId    = eventId;
		SystemTestCommonUtil.currentPlayedImageEventIndex = eventIndex;
		SystemTestCommonUtil.currentSendMessageCnt        = sendMessageCnt;
		SystemTestCommonUtil.currentPlayCnt               = currentPlayCnt;
		SystemTestCommonUtil.totalPlayRepeatCnt           = totalRepeatCnt;
	}

	public static void setLastImagePlayEnded(boolean comparisonFinished){
		SystemTestCommonUtil.lastImagePlayEnded = comparisonFinished;
	}

	public static void resetPlayImageInfo(){
		SystemTestCommonUtil.currentPlayedImageEventId    = null;
		SystemTestCommonUtil.currentPlayedImageEventIndex = -1;
		SystemTestCommonUtil.currentSendMessageCnt        = -1;
		SystemTestCommonUtil.currentPlayCnt               = -1;
		SystemTestCommonUtil.totalPlayRepeatCnt           = -1;

	}

	/**
	 * Resolves the active editor's input to a workspace resource and returns its project's
	 * location. Any exception along the chain, such as from a null activeEditor or an input with
	 * no workspace resource, is printed and yields null.
	 */
	public static String getActiveProjectLocation()
	{
		String pLocation = null;
		System.out.println("getActiveProjectLocation..");

		try
		{
			pLocation  = ResourceUtil.getResource(SystemTestCommonUtil.activeEditor.getEditorInput())
					.getProject().getLocation().toOSString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return pLocation;
	}

	/**
	 * Chooses the destination by the editor input. A FileStoreEditorInput goes to the resource
	 * folder beside the test case on disk, and any other input goes to the project's resource
	 * folder. It returns the new path, or null when activeEditor is null or the move fails.
	 */
	public static String moveToResourceLocation(String oldLocation) {
		if (SystemTestCommonUtil.activeEditor == null) {
			System.out.println("project is Null!!");
			return null;
		}

		if(SystemTestCommonUtil.activeEditor.getEditorInput() instanceof FileStoreEditorInput){
			return moveToLocalFilesystem(oldLocation);
		}

		return moveToEclipseFilesystem(oldLocation);
	}

	private static String moveToLocalFilesystem(String oldLocation) {
		// The cast needs activeEditor to be an EventEditor.
		EventEditor editor = (EventEditor) SystemTestCommonUtil.activeEditor;
		String rootPath = editor.getTestCaseXmlStore().getTestCaseContext().getLocation();
		// Going through toURI gives forward slashes on every platform, which the replacements
		// below rely on.
		URI pathURI = new File(rootPath).toURI();
		rootPath = "file:" + pathURI.getPath();

		rootPath += "/" +SystemUIMessage.Common_resourceFolder_Name;
		// toURI gives "file:/..." with a trailing slash for an existing directory. Appending "/"
		// then yields a doubled slash, which is collapsed here, e.g. "C:/case//res" becomes
		// "C:/case/res". On a "/" file system the leading "/" stays.
		rootPath = rootPath.replaceAll("file:/", File.separatorChar == '/' ? "/" : "");
		rootPath = rootPath.replaceAll("//","/");

		// The result of mkdirs is not checked; the directory test below catches both a failed
		// creation and an existing plain file.
		if (!new File(rootPath).exists()) {
			new File(rootPath).mkdirs();
		}

		if (!new File(rootPath).isDirectory()) {
			System.out.println("resource ("+ rootPath + ") is invalid! must be a directory!");
			return null;
		}

		File imageFile = new File(oldLocation);
		// The new name is the tail of oldLocation from "frmbuf" on, so the path must contain it;
		// otherwise substring gets -1 and throws.
		String imageFileName = oldLocation.substring(oldLocation.indexOf("frmbuf"));
		File newFile = new File(rootPath + File.separator + imageFileName );
		// renameTo reports failure only by returning false, in which case the recorded captured
		// path is cleared and null is returned.
		if (!imageFile.renameTo(newFile)) {
			System.out.println("cannot move " + oldLocation + " to " + newFile.getAbsolutePath());
			SystemTestCommonUtil.setCapturedImagePath(null);
			return null;
		}

		SystemTestCommonUtil.setCapturedImagePath(newFile.getAbsolutePath());
		
		//refresh file
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		String workspaceRoot = wsRoot.getLocation().toOSString();
		String imagePath = newFile.getAbsolutePath(); 
		// The project name is the first segment after the workspace root. It is split on the
		// platform separator before the workspace is refreshed so the moved image shows up.
		if(imagePath.startsWith(workspaceRoot)){
			if(imagePath.length() > workspaceRoot.length()){
				// For example, workspace "C:\ws" and image "C:\ws\proj\res\frmbuf_1.png" give
				// "proj".
				String projectName = imagePath.substring(workspaceRoot.length()+1);
				projectName = projectName.contains(File.separator) ? projectName.substring(0,projectName.indexOf(File.separator)) : projectName;
				
				IProject project = wsRoot.getProject(projectName);
				
				if(project != null){
					try {
						project.refreshLocal(IProject.DEPTH_INFINITE, null);
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return newFile.getPath();

	}

	/**
	 * Moves the image into the resource folder of the active editor's workspace project. The
	 * folder is created when missing, and if that fails the error is printed and the move is still
	 * tried.
	 */
	private static String moveToEclipseFilesystem(String oldLocation) {
		IProject project = ResourceUtil.getResource(SystemTestCommonUtil.activeEditor.getEditorInput())
				.getProject();

		if(project.getFolder(SystemUIMessage.SystemTestNewWizard_resourceFolderPath).exists() == false) {
			try {
				project.getFolder(SystemUIMessage.SystemTestNewWizard_resourceFolderPath).create(true, true, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		String resourceFolder = SystemUIMessage.SystemTestNewWizard_resourceFolderPath;

		String imageFileName = oldLocation.substring(oldLocation.indexOf("frmbuf"));
		File imageFile = new File(oldLocation);
		IPath path = project.getLocation();
		// The folder constant is concatenated straight after the project location, so any
		// separator between the two has to come from the constant.
		File newFile = new File(path.toOSString() + resourceFolder + "/" + imageFileName);

		try{
			if (!imageFile.renameTo(newFile)) {
				System.out.println("cannot move " + oldLocation + " to " + newFile.getAbsolutePath());
				SystemTestCommonUtil.setCapturedImagePath(null);
				return null;
			}
			SystemTestCommonUtil.setCapturedImagePath(newFile.getAbsolutePath());

			IWorkspace workspace	= ResourcesPlugin.getWorkspace();
			IPath location			= Path.fromOSString(newFile.getAbsolutePath());
			// getFileForLocation returns null for a location outside the workspace, and the
			// refresh is then skipped.
			IFile file				= workspace.getRoot().getFileForLocation(location);
			if (file !=null)
				file.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		catch(CoreException e){
			e.printStackTrace();
		}

		return newFile.getPath();
	}

	public static void setCapturedImagePath(String path){
		lastCapturedImagePath = path;
	}

	public static String getCapturedImagePath(){
		return lastCapturedImagePath;
	}

	/**
	 * Cancels and then purges the timer. The field is nulled in finally, even if cancel throws, so
	 * a later startTimer builds a fresh one.
	 */
	public static void stopTimer() {
		if (timer != null) {
			try {
				timer.cancel();
				timer.purge();	
			} catch (Exception e) {
				e.getMessage();
			} finally{
				timer = null;
			}
			
			System.out.println("Stop timer");
		}
	}

	/**
	 * Stops any running timer first so that repeated calls do not leave two schedules running. The
	 * first ConnectionRequest runs after one CONNECTION_REQUEST_DELAY and then repeats at that
	 * fixed rate.
	 */
	public static void startTimer() {
		if (timer != null) {
			stopTimer();
		}
		ConnectionRequest connectionRequest = new ConnectionRequest();

		timer = new Timer();
		timer.scheduleAtFixedRate(connectionRequest, SystemTestConstants.CONNECTION_REQUEST_DELAY, SystemTestConstants.CONNECTION_REQUEST_DELAY);

		System.out.println("Start timer");
	}

	/**
	 * Must run on the UI thread; viewMessageThread wraps the same steps in syncExec, which blocks
	 * the caller until the runnable returns.
	 */
	public static void viewMessage(String msg) {
		MessageBox box = new MessageBox(Display.getDefault().getActiveShell());

		box.setMessage(msg);
		box.open();
		System.out.println(msg);
	}

	public static void viewMessageThread(final String msg) {
		Display.getDefault().syncExec(new Runnable(){
			public void run() {
				MessageBox box = new MessageBox(Display.getDefault().getActiveShell());

				box.setMessage(msg);
				box.open();
				System.out.println(msg);
			}
		});
	}

	public static void setTouchXYImageName(String msg) {
		// strip the capture header to get the image name
		int captureIndex = msg.indexOf(EventMessageConstants.captureEventHeader);

		// The text after the header becomes the image name; the header must be present for the cut
		// to land after it.
		msg = msg.substring(captureIndex + EventMessageConstants.captureEventHeader.length());

		newTouchXYImageName = msg;
		// Runs on the UI thread and blocks the caller until it returns. The dialog opens only when
		// the active editor is an EventEditor whose selected property tab holds a TouchField.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IEditorPart currentWorkEditor = UIPlugin
						.getDefault().getWorkbench()
						.getActiveWorkbenchWindow().getActivePage()
						.getActiveEditor();

				if (currentWorkEditor != null && currentWorkEditor instanceof EventEditor) {
					EventEditor editor = (EventEditor) currentWorkEditor;
					EventElementPage page = editor.getPage();
					EventElementProperties propRoot = page.getProperties();

					CTabItem tabItem = propRoot.getTabFolder().getSelection();
					if (tabItem != null) {
						if (tabItem.getControl() instanceof TouchField) {
							TouchField t_field = (TouchField) tabItem.getControl();
							t_field.openTouchPositionDialog(newTouchXYImageName);
						}
					}
				}
			}
		});

	}
	
	/**
	 * Deletes the file named by the stored image name and then clears it; a null or blank name
	 * leaves the field as it is, and a failed delete is not reported.
	 */
	public static void resetTouchXYImageName(){
		if(newTouchXYImageName != null && newTouchXYImageName.trim().length() > 0){
			File file = new File(newTouchXYImageName);
			if(file != null && file.exists()){
				file.delete();
			}
			newTouchXYImageName = null;
		}
	}

	public static ArrayList<String> getReceiveImagePath() {
		return SystemTestCommonUtil.receiveImagePath;
	}

	/**
	 * Returns each path's file name from "frmbuf_" on, so "/tmp/cap/frmbuf_3.png" gives
	 * "frmbuf_3.png"; the list is empty when nothing was received.
	 */
	public static ArrayList<String> getReceiveImageList() {
		ArrayList<String> list = new ArrayList<String>();
		if(SystemTestCommonUtil.receiveImagePath.size() > 0){
			for(int i = 0; SystemTestCommonUtil.receiveImagePath.size() > i;i++){
				list.add(receiveImagePath.get(i).substring(receiveImagePath.get(i).indexOf("frmbuf_")));
			}
			return list;
		}else{
			return list;
		}
	}

	/**
	 * Returns the directory prefix before "frmbuf_" in the first entry only, for example
	 * "/tmp/cap/"; it is empty when no image was received.
	 */
	public static String getReceiveImageLocation(){
		String location = "";
		if(SystemTestCommonUtil.receiveImagePath.size() > 0){
			location = SystemTestCommonUtil.receiveImagePath.get(0).substring(0, SystemTestCommonUtil.receiveImagePath.get(0).indexOf("frmbuf_"));
		}
		return location;
	}

	public static void resetReceiveImagePath() {
		SystemTestCommonUtil.receiveImagePath = new ArrayList<String>();
	}

	public static void addReceiveImagePath(String imagePath){
		SystemTestCommonUtil.receiveImagePath.add(imagePath);
	}

	public static boolean isImagePlayResultWait(){
		return imagePlayResponseWait;
	}

	public static void setImagePlayResultWait(boolean wait){
		SystemTestCommonUtil.imagePlayResponseWait = wait;
	}

	public static void setCaptureCommandSentTime(long time){
		SystemTestCommonUtil.captureCommandSentTime = time;
	}

	public static void setCaptureOK_ReceivedTime(long time){
		SystemTestCommonUtil.captureOK_ReceivedTime = time;
	}

	/**
	 * Converts the elapsed milliseconds to seconds with three-digit padding. For example, a sent
	 * time of 1000 and a received time of 3045 give 2045, which becomes "2.045" and then 2.045.
	 * After resetCaptureTimeInfo the result is 0.0.
	 */
	public static double getElapsedTimeForCapture(){
		long elapsedTime = SystemTestCommonUtil.captureOK_ReceivedTime - SystemTestCommonUtil.captureCommandSentTime;
		String postFix;

		postFix = String.valueOf(elapsedTime % 1000l);
		if(postFix.length() == 1){
			postFix    = "00"+postFix;
		}
		else if(postFix.length() == 2){
			postFix = "0"+postFix;
		}

		return Double.valueOf(String.valueOf(elapsedTime / 1000l) + "." + postFix);
	}

	public static void resetCaptureTimeInfo(){
		SystemTestCommonUtil.captureCommandSentTime = 0L;
		SystemTestCommonUtil.captureOK_ReceivedTime = 0L;
	}

	/**
	 * True only when the wizard dialog closes with OK.
	 */
	public static boolean openEventRecordWizard(){
		EventRecordWizard wizard = new EventRecordWizard();
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);

		if(dialog.open() == WizardDialog.OK) return true;

		return false;
	}
	
	public static void setLatestEvent(EventContext event){
		SystemTestCommonUtil.latestEvent = event;
	}
	
	public static void setParentMoveEvent(EventContext event){
		SystemTestCommonUtil.parentMoveEvent = event;
	}

	public static EventContext getLatestEvent(){
		return SystemTestCommonUtil.latestEvent;
	}
	
	public static EventContext getParentMoveEvent(){
		return SystemTestCommonUtil.parentMoveEvent;
	}
	
	public static void resetParentMoveEvent(){
		SystemTestCommonUtil.parentMoveEvent = null;
	}

	public static void resetLatestEvent(){
		SystemTestCommonUtil.latestEvent = null;
	}
	
	/**
	 * Decides whether a touch event stands as a top-level event, so evCon must be a Touch. A MOVE
	 * after a PRESS, LONG PRESS or non-touch event becomes the new parent and returns true. A MOVE
	 * after another MOVE is attached under the existing parent and returns false. For example,
	 * PRESS, MOVE a, MOVE b gives a true with a as parent, then b as a's child and false.
	 */
	public static boolean checkParentTouchEvent(EventContext evCon){
		if(((Touch)evCon).getActionType().equals("MOVE")){
			EventContext prevEvent = SystemTestCommonUtil.getLatestEvent();
			EventContext parentMoveEvent = SystemTestCommonUtil.getParentMoveEvent();
			
			// With no previous event the parent is cleared and the MOVE is reported as not
			// top-level.
			if(prevEvent == null){
				resetParentMoveEvent();
				return false;
			}
			else if(!prevEvent.isTouchEvent()){
				setParentMoveEvent(evCon);
				return true;
			}
			else if(((Touch)prevEvent).getActionType().equals("PRESS") 
					|| ((Touch)prevEvent).getActionType().equals("LONG PRESS")){
				setParentMoveEvent(evCon);
				return true;
			}
			else if(((Touch)prevEvent).getActionType().equals("MOVE")){
				if(parentMoveEvent == null){
					setParentMoveEvent(evCon);
					return true;
				}
				else{
					parentMoveEvent.appendChild(evCon);
					evCon.setParent(parentMoveEvent);
					return false;
				}
			}
		}
		
		// A non-MOVE event, or a MOVE after a touch of any other action type, lands here and
		// leaves parentMoveEvent unchanged. latestEvent is never updated here, so callers must
		// call setLatestEvent themselves.
		return true;
	}
	
	/**
	 * Counts the top-level events plus their direct children only; for example, 3 parents with 2
	 * children between them give 5. Null or empty input gives 0.
	 */
	public static int eventSum(ArrayList<EventContext> EVENT_MODELS){
		int thisEventCount = 0;
		
		if(EVENT_MODELS == null || EVENT_MODELS.size() == 0) return 0;
		
		int parentSize = EVENT_MODELS.size();
		int childSize = 0;
		for(EventContext parent : EVENT_MODELS){
			if(parent.getChildren() != null && parent.getChildren().size() > 0){
				childSize += parent.getChildren().size();
			}
		}
		
		thisEventCount = parentSize + childSize;
		
		return thisEventCount;
	}

}
