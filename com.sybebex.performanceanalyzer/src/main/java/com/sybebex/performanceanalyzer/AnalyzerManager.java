/*
 * Keeps the open trace project, its monitors and the selected monitor as static state shared by
 * the whole plug-in, and drives a trace through its life. newTrace creates the project, and
 * createTraceHeader writes its header to the LogParser output. postRecordLog queues log files for
 * parsing. saveTrace copies the output, runs the saveTrace extensions and copies the images.
 * preCloseTrace stops parsing, event threads and the timer, then clears data and views. Monitor
 * accessors warn through a message box when no project is open, and base monitors are read lazily
 * from ".monitor" files in the folder set in the preferences.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.extensionPoints.ISaveTrace;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.Project;
import com.sybebex.performanceanalyzer.model.TimelineTimer;
import com.sybebex.performanceanalyzer.model.ViewInfo;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.TimelineComboMonitors;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.ExtensionFilter;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;

/**
 * The manager for project, monitor, etc.
 *
 */
public class AnalyzerManager {
	
	/**
	 * A null value means no trace is open; most accessors check it before touching monitors.
	 */
	private static Project gProject = null;
	
	/**
	 * Stays null when loading found no folder or no files, so getBaseMonitors tries again, and
	 * warns again, on its next call.
	 */
	private static List<BaseMonitor> baseMonitors = null;
	/**
	 * Not reset by newTrace or setProejct; only cleanSelectedMonitor or a setter changes it.
	 */
	private static Monitor selectedMonitor = null;
	
	private static boolean callSequenceOn = true; 
	
	/**
	 * Reads a monitor file and, only when it unmarshals and a timeline view and a non-empty
	 * monitor list exist, appends the monitor to the open project and restarts the timeline.
	 */
	public static void addMonitor(File monitorFile) {
		BaseMonitor baseMonitor = (BaseMonitor)ModelManager.unmarshal(monitorFile);
		if(baseMonitor == null) {
			return;
		}
		// The unmarshalled BaseMonitor is copied into a runtime Monitor, which is what the project
		// list holds.
		Monitor monitor = new Monitor();
		monitor.copyMonitor(baseMonitor);
		
		TimelineView timelineView = TimelineUtils.getTimelineView();
		List<Monitor> monitors = AnalyzerManager.getMonitors();
		// Only adds to a project that already has at least one monitor; with no project,
		// getMonitors has already shown its warning.
		if(timelineView == null || monitors == null || monitors.isEmpty()) {
			return;
		}
		
		AnalyzerManager.getProject().getMonitors().add(monitor);
		// The timeline is rebuilt before the timer starts so the new monitor is part of the view
		// the timer drives.
		timelineView.newTimelineView();

		TimelineTimer.setOpenTraceState(true);
		TimelineTimer.start();
		
		TimelineComboMonitors.addMonitorsList(monitors);
	}
	
	public static void cleanSelectedMonitor() {
		selectedMonitor = null;
	}
	
	public static void clearEventDataSetQueues() {
		// Needs an open project: without one getMonitors warns and returns null.
		List<Monitor> monitors = getMonitors();
		for(int i=0,size=monitors.size(); i<size; i++) {
			if(!monitors.get(i).isEventDataSetQueueEmpty()) {
				monitors.get(i).getEventDataSetQueue().getEventDataSet().clear();
			}
		}
	}
	
	public static void clearEventDataSets() {
		List<Monitor> monitors = getMonitors();
		for(int i=0,size=monitors.size(); i<size; i++) {
			if(!monitors.get(i).isEventDataSetEmpty()) {
				monitors.get(i).getEventDataSet().getDataSet().clear();
			}
		}
	}
	
	public static void createTraceHeader() {
		Project project = AnalyzerManager.getProject();
		List<Monitor> monitors = project.getMonitors();
		ApplicationListDelegator appList = ApplicationListDelegator.getInstance();
		
		int monitorsSize = monitors.size();
		
		// Fields are joined by a backtick followed by a comma; with two monitors "A" and "B" the
		// header ends in "`,2`,A`,B" and a newline.
		StringBuilder header = new StringBuilder(project.getProjectId());
		header.append("`,")
			  .append(project.getDescription()).append("`,")
			  .append(appList.getTargetDevice()).append("`,")
			  .append(appList.getAppLocation()).append("`,")
			  .append(appList.getAppId()).append("`,")
			  .append(appList.getAppName()).append("`,")
			  .append(appList.getAppTime()).append("`,")
			  .append(monitorsSize);
		for(int i=0; i < monitorsSize; i++) {
			header.append("`,");
			header.append(monitors.get(i).getId());
		}
		header.append("\n");
		
		try {
			LogParser.closeOutFile();
			// getBytes() with no argument encodes in the platform default charset.
			LogParser.getOutputStream().write(header.toString().getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static List<BaseMonitor> getAvailableMonitors() {
		String path = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference monitors path");
	
		File file = new File(path);
	
		// monitors folder is not exist
		if(!file.exists()) {
			AnalyzerUtil.openMessageBox(SWT.ICON_WARNING | SWT.OK, AnalyzerLabels.ERROR, 
										NLS.bind(AnalyzerMessages.NO_MONITORS_FOLDER_FOUND_MESSAGE, path));
			return null;
		}
	
		File[] fileList = file.listFiles(new ExtensionFilter(".monitor"));
		
		// monitors file is not exist in folder
		if(fileList == null || fileList.length < 1) {
			AnalyzerUtil.openMessageBox(SWT.ICON_WARNING | SWT.OK, AnalyzerLabels.ERROR,
					NLS.bind(AnalyzerMessages.NO_MONITORS_FOUND_MESSAGE, path));
			return null;	
		}
		
		List<BaseMonitor> monitors = new ArrayList<>(); 
		BaseMonitor monitor = new BaseMonitor();

		for(int i=0; i<fileList.length; i++) {
			// Files that fail to unmarshal give null and are skipped, so the result can be empty
			// even though matching files exist.
			monitor = (BaseMonitor)ModelManager.unmarshal( new File(path + File.separator + fileList[i].getName()) );
			if(monitor != null) {
				monitors.add(monitor);
			}			
		}
		
		return monitors;
	}
	
	/**
	 * @return Base monitors
	 */
	public static List<BaseMonitor> getBaseMonitors() {
		if( baseMonitors == null ) {
			baseMonitors = AnalyzerManager.getAvailableMonitors();
		}
		
		return baseMonitors;
	}
	
	/**
	 * @return The list of monitor in the opened project.
	 */
	public static List<Monitor> getMonitors() {
		if(gProject == null) {
			warnNoProject();
			return null;
		}
		
		return gProject.getMonitors(); 
	}
	
	/**
	 * @return The opened project.
	 */
	public static Project getProject() {
		return gProject;
	}
	
	/**
	 * @return The selected monitor.
	 */
	public static Monitor getSelectedMonitor() {
		if(!hasProject()) {
			return null;
		}
		
		// Returns null when the project has no monitors, even if a monitor was selected earlier.
		if (getMonitors() == null || getMonitors().isEmpty()) {
			return null;
		}
		
		return selectedMonitor;
	}
	
	/**
	 * Get view information of a base monitor
	 * @param mon Monitor
	 * @param viewId View name
	 * @return View information of the base monitor
	 */
	public static ViewInfo getViewInfo(BaseMonitor mon, String viewId) {
		// Returns the first view whose name equals viewId; views with a null name are skipped.
		if(mon == null || viewId == null || viewId.length() == 0) {
			return null;		
		}
		
		List<ViewInfo> vil = mon.getViews();
		if( vil == null ) {
			return null;
		}
		
		for(int i=0,viewSize=mon.getViews().size(); i<viewSize; i++) {
			if(vil.get(i).getViewName() != null && vil.get(i).getViewName().equals(viewId)) {
				return vil.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Get view information of a monitor
	 * @param mon Monitor
	 * @param viewId View name
	 * @return View information of the monitor
	 */
	public static ViewInfo getViewInfo(Monitor mon, String viewId) {
		// Same lookup as the BaseMonitor overload, applied to the views of a runtime Monitor.
		if(mon == null || viewId == null || viewId.length() == 0) {
			return null;		
		}
		
		List<ViewInfo> vil = mon.getViews();

		if( vil == null ) {
			return null;
		}
		
		for(int i=0,viewSize=mon.getViews().size(); i<viewSize; i++) {
			if(vil.get(i).getViewName() != null && vil.get(i).getViewName().equals(viewId)) {
				return vil.get(i);
			}
		}
		
		return null;
	}
	
	/**
	 * @return true if has a project otherwise false
	 */
	public static boolean hasProject() {
		if(gProject != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isAllMonitorsEmpty() {
		// True for an empty monitor list; needs an open project like getMonitors.
		List<Monitor> monitors = AnalyzerManager.getMonitors();
		for(int i=0,size=monitors.size(); i<size; i++) {
			if(!monitors.get(i).isEventDataSetEmpty()) {
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean isCallSequenceOn() {
		return callSequenceOn;
	}
	
	public static void newTrace(String projectId, String description, String application,
									String platform, List<Monitor> selectedMonitorList) {
		// Replaces any open project; the earlier selected monitor is kept.
		gProject = new Project(projectId);
		gProject.setDescription(description);
		gProject.setMonitors(selectedMonitorList);
				
		AnalyzerUtil.setTitlebarText(projectId, application, platform);
	}
	
	public static void postRecordLog(String readFilePath) {
		// Without a project the path is dropped silently, with no warning.
		if(gProject != null) {
			LogParser.getFilePaths().add(readFilePath);
			LogParser.startLogParsingThread();
		}
	}
	
	public static void preCloseTrace() {
		ApplicationListDelegator.getInstance().clearAppList();
		ApplicationListDelegator.getInstance().clearTargetDevice();
		
		// Record state 0 is set before the parser and event threads are stopped.
		CommunicatorManager.getInstance().setRecordState(0);
		
		// ensure no more incoming data sets
		LogParser.stopLogParsingThread();
		
		// ensure EventDataManager threads stop
		EventDataManager.interruptOpthreads();
		// The stop flag is set after the interrupt, so threads woken by it can see that they must
		// end.
		EventDataManager.setStop(true);

		TimelineTimer.stop();	
		
		// Data is cleared only after parsing and event threads are stopped, so no new sets refill
		// it.
		clearEventDataSets();
		EventDataManager.clearAll();
		
		// release ui memory
		EventsView eventsView = EventsUtil.getEventsView();
		TimelineView timelineView = TimelineUtils.getTimelineView();
		
		// Views, monitor state and title bar are reset only when both views are open; the project
		// itself is left in place.
		if( eventsView != null && timelineView != null ) {
			eventsView.clear();
			timelineView.clear();
			
			
			AnalyzerUtil.setMoniotrsState("com.sybebex.performanceanalyzer.monitors.state", "monitor non exists");
			AnalyzerUtil.setTitlebarText(AnalyzerLabels.NO_TRACE, null, null);
		}
	}
	
	/**
	 * Read images from image path
	 * @param path Image path
	 */
	public static void readImages(String path) {
		
		String dirs[] ;
		try {
			// The last separator-separated part must be a file name whose text before the first
			// dot is an integer event index. For example, ".../12.jpg" maps 12 to the full path
			// and marks the trace dirty; non-numeric names are ignored.
			dirs = path.split(Pattern.quote(File.separator));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		
		// A path made only of separators splits into an empty array; for example "/" on a system
		// using "/" gives length 0 and returns here.
		int lastIndex = dirs.length - 1;
		if ( lastIndex < 0 ) {
			return;
		}
		
		String[] imgFileSplit;
		try {
			// The dot is escaped because split takes a regular expression; "12.jpg" gives "12"
			// first.
			imgFileSplit = dirs[lastIndex].split("\\.");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		
		HashMap<Integer, String> imgSet = EventDataManager.getImageSet();
		int eventIndex = -1;
		try {
			eventIndex = Integer.parseInt( imgFileSplit[0] );
		} catch (NumberFormatException e) {
			return;
		}
		
		// A file named "-1.jpg" parses to -1 and is therefore not stored.
		if ( -1 != eventIndex ) {
			// A later image with the same index replaces the stored path.
			imgSet.put(eventIndex, path);
			AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state", "trace dirty");
		}
	}
	
	public static void removeMonitor(Monitor monitor) {
		if(gProject == null) {
			warnNoProject();
			return;
		}
		
		List<Monitor> monitors = gProject.getMonitors();
		
		if(monitors.isEmpty()) {
			return;
		}
		
		// Removes every monitor with a matching id; stepping i and the size back keeps the next
		// element from being skipped, so [A, A, B] without A becomes [B].
		for(int i=0, monitorsSize = monitors.size(); i<monitorsSize; i++) {
			if(monitors.get(i).getId().equals(monitor.getId())) {
				monitors.remove(i);
				i--;
				monitorsSize--;
			}
		}
	}

	public static void saveTrace() {
		File traceFolder = null;

		// Needs an open project with a save path.
		traceFolder = new File(AnalyzerManager.getProject().getSavePath());
		if ( ! traceFolder.isDirectory() ) {
			traceFolder.mkdirs();
		}
		
		String traceFilePath = traceFolder.getPath() + "/" + "trace";
	
		AnalyzerUtil.copyFile(LogParser.getOutFile().getPath(), traceFilePath);

		/* Close output file of log parser
		 *  . ensure to flush the data stured in buffer in memory 
		 */
		LogParser.closeOutFile();
		
		// Extensions get the copied trace file after the parser output file is closed.
		saveTraceCallStack(traceFilePath);
		
		String imgFolderPath = traceFolder.getPath() + File.separator + "img";
		File imgFolder = new File(imgFolderPath);
		if( !imgFolder.isDirectory() ) {
			imgFolder.mkdirs();
		}

		saveTraceImage(imgFolderPath);
	}
	
	private static void saveTraceCallStack(String traceFilePath) {
		// Each contribution's "class" attribute is instantiated and used only if it implements
		// ISaveTrace; because the try wraps the loop, a CoreException stops the remaining
		// contributions.
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
				"com.sybebex.performanceanalyzer.saveTrace");
		
		try {
			for (IConfigurationElement e : config) {
				Object o = e.createExecutableExtension("class");
				if (o instanceof ISaveTrace) {
					 ((ISaveTrace) o).onSaveTrace(new File(traceFilePath));
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Save trace image
	 * @param imgFolderPath Image folder path
	 */
	public static void saveTraceImage(String imgFolderPath)
	{
		// Only ".jpg" files in the default folder are copied, keeping their names in the trace's
		// img folder.
		List<String> imageFileList = AnalyzerUtil.getFiles(AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER, ".jpg");
		
		// nothing to copy without image files
		if ( imageFileList == null || imageFileList.size() == 0 ) {
			return;
		}
		
		// save
		String srcName = null, destName = null;
		for (int i = 0, imageFileListSize = imageFileList.size(); i < imageFileListSize; i++) {
			srcName = AnalyzerConstants.DEFAULT_DIR_PATH_PERFORMANCEANALYZER + File.separator + imageFileList.get(i);
			destName = imgFolderPath + File.separator + imageFileList.get(i);

			AnalyzerUtil.copyFile(srcName, destName);
		}
	}
	
	public static void setCallSequenceOn(boolean _callSequenceOn) {
		callSequenceOn = _callSequenceOn;
	}

	public static void setProejct(Project project) {
		// Replaces the project without resetting the selected monitor.
		gProject = project;
	}
	
	public static void setSelectedMonitor(Monitor monitor) {
		selectedMonitor = monitor;
	}
	
	public static void setSelectedMonitor(String monitorId) {
		// The first monitor with a matching id wins; when none matches the earlier selection
		// stays, and a project must be open.
		List<Monitor> monitors = getMonitors();

		for(Monitor monitor : monitors) {
			if(monitorId.equals(monitor.getId())) {
				selectedMonitor = monitor;
				break;
			}
		}
	}

	public static void warnNoProject() {
		AnalyzerUtil.openMessageBox(SWT.ICON_WARNING | SWT.OK, AnalyzerLabels.NO_TRACE, AnalyzerMessages.NO_PROJECT_MESSAGE);
	}
}
