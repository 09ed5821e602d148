package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.LogParser;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.extensionPoints.IOpenTraceWithPath;
import com.sybebex.performanceanalyzer.model.AppInfo;
import com.sybebex.performanceanalyzer.model.BaseMonitor;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.model.Project;
import com.sybebex.performanceanalyzer.model.TargetInfo;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.LogUtil;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;

/**
 * Command handler that loads a saved trace the user picks, then rebuilds the project, monitors and
 * views from it.
 */
public class OpenTraceHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {

		// if trace is already opened, post dialog with warning message. then clear trace
		if (!"trace non exists".equals(AnalyzerUtil.getTraceState("com.sybebex.performanceanalyzer.trace.state"))) {
			// Opening a trace replaces the current one, so the user must confirm first. Any answer
			// other than cancel closes the current trace.
			int result = AnalyzerUtil.openMessageBox(
					SWT.CANCEL | SWT.OK | SWT.ICON_INFORMATION,
					AnalyzerLabels.CONFIRMATION, AnalyzerMessages.CLEAR_TRACE_MESSAGE);
			switch (result) {

			case SWT.CANCEL:
				return null;

			default:
				// Closing runs as its own command. If the user cancels it there, this open is
				// dropped before the operation state is set to doing.
				AnalyzerUtil.executeCommand("com.sybebex.performanceanalyzer.trace.close");
				if (CloseTraceHandler.isCanceled())
					return null;
				break;

			}
		}

		// begin operation
		AnalyzerUtil.setOperationState("com.sybebex.performanceanalyzer.operation.state", "operation doing");

		IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
		String workspacePath = myWorkspaceRoot.getLocation().toOSString();

		// specify the file name
		File traceFolder = AnalyzerUtil.getFileFromFileDialog(
				AnalyzerLabels.OPEN_TRACE,
				SWT.OPEN,
				workspacePath,
				"trace");
		// Dialog dismissed or path gone: the operation state set to doing above must go back to
		// done.
		if (traceFolder == null || !traceFolder.exists()) {
			AnalyzerUtil.setOperationState("com.sybebex.performanceanalyzer.operation.state", "operation done");
			return null;
		}
		
		// The chosen path is the trace file itself. Both its header and its log are read from it.
		postOpenTrace(traceFolder.getPath());
		// An empty trace gives no project: nothing is opened, and the operation state goes back to
		// done.
		if (!AnalyzerManager.hasProject()) {
			AnalyzerUtil.setOperationState("com.sybebex.performanceanalyzer.operation.state", "operation done");
			return null;
		}

		// read extensions about open trace
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// Contributors to openTraceWithPath get the same path after the built-in loading. A
		// CoreException from one contributor skips the rest.
		IConfigurationElement[] config = registry.getConfigurationElementsFor("com.sybebex.performanceanalyzer.openTraceWithPath");
		
		try {
			for (IConfigurationElement e : config) {

				Object o = e.createExecutableExtension("class");
				if (o instanceof IOpenTraceWithPath) {

					((IOpenTraceWithPath) o).postOpenTrace(traceFolder.getPath());
				}
			}
		} catch (CoreException ex) {
			ex.printStackTrace();
		}

		// configure extensions contributed for open trace
		AnalyzerUtil.configureExtension("com.sybebex.performanceanalyzer.openTrace");

		// Set only after all loading, so the next open asks before clearing this trace.
		AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state", "trace exists");
		
		AnalyzerUtil.setOperationState("com.sybebex.performanceanalyzer.operation.state", "operation done");
		
		return null;
	}

	/**
	 * Reads the header, loads the jpg images from the sibling img folder, then sets up the
	 * timeline and parses the log. Returns early when no project was read or exists, the image
	 * listing is null, there is no timeline view, or no monitor matched.
	 */
	public void postOpenTrace(String sFolderPath) {
		List<Monitor> monitors = null;

		// read header from first line
		File traceFile = new File(sFolderPath);
		readTraceHeader(traceFile);
		if (!AnalyzerManager.hasProject())
			return;

		int index = sFolderPath.lastIndexOf(File.separator);
		// The folder is cut at the last separator. For example, "/traces/a.trace" gives
		// "/traces/img/".
		String imgFolderPath = sFolderPath.substring(0, index) + File.separator + "img" + File.separator;
		List<String> files = LogUtil.getFiles(imgFolderPath, ".jpg");
		if (files == null)
			return;
		
		int filesSize = files.size();
		for (int i = 0; i < filesSize; i++) {
			
			String filename = imgFolderPath + files.get(i);
			AnalyzerManager.readImages(filename);
		}
		AnalyzerManager.saveTraceImage(imgFolderPath);
		
		EventDataManager.initNewViews();
		
		TimelineView timelineView = TimelineUtils.getTimelineView();
		monitors = AnalyzerManager.getMonitors();
				
		// Without a timeline view or at least one matched monitor, the log is not parsed.
		if (timelineView == null || monitors.isEmpty())
			return;

		// open components of timeline view
		timelineView.openTrace(monitors);

		// switch monitors state
		AnalyzerUtil.setMoniotrsState("com.sybebex.performanceanalyzer.monitors.state", "monitor");

		// normal parsing
		LogParser.readLog(traceFile, false, false);
	}

	/**
	 * To read the first line where the information of monitors that the trace file contains are written
	 * 
	 * @param traceFile
	 * 		the trace file to read
	 */
	private void readTraceHeader(File traceFile) {

		// read header from trace file
		FileReader fileReader = null;
		// If the file cannot be opened, the current project is left as it is.
		try {
			fileReader = new FileReader(traceFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		BufferedReader bufferedReader = new BufferedReader(fileReader);

		String projectInfo = null;
		// Only the first line is needed, and the reader is closed right after it.
		try {
			projectInfo = bufferedReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			bufferedReader.close();
			fileReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		//
		// projectId`,description`,targetDevice`,appLocation`,appId`,appName`,appTime`,numMonitors`,monitorIds...
		//
		if (projectInfo == null)
			return;
		String[] splitProjectInfo = projectInfo.split("`,");

		// project basic information
		Project project = new Project(new String(splitProjectInfo[0]));
		project.setDescription(new String(splitProjectInfo[1]));

		// Fields 2 to 6 follow the fixed layout above. appTime lies outside the try, so a
		// non-numeric value throws out of this method.
		String targetDevice = splitProjectInfo[2];
		String appLocation = splitProjectInfo[3];
		String appId = splitProjectInfo[4];
		String appName = splitProjectInfo[5];
		long appTime = Long.parseLong(splitProjectInfo[6]);

		// project monitors
		int numMonitors = 0;
		try {
			// Monitor ids start at field 8. A count of 3 reads fields 8, 9 and 10. Ids with no
			// matching base monitor are skipped. A bad count stops monitor reading, but the
			// project is still registered.
			numMonitors = Integer.parseInt(splitProjectInfo[7]);

			List<BaseMonitor> baseMonitors = AnalyzerManager.getBaseMonitors();

			int startIndex = 8;
			int endIndex = startIndex + numMonitors;
			String monitorId = null;
			for (int i = startIndex; i < endIndex; i++) {
				monitorId = splitProjectInfo[i];

				for (BaseMonitor baseMonitor : baseMonitors) {
					if (monitorId.equals(baseMonitor.getId())) {
						// Each match adds a new Monitor filled from its base monitor.
						Monitor monitor = new Monitor();
						monitor.copyMonitor(baseMonitor);

						project.getMonitors().add(monitor);
					}
				}
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Must come before getProject() below, which attaches the target info to this project.
		AnalyzerManager.setProejct(project);

		// target information
		TargetInfo targetInfo = new TargetInfo();

		// application information of target
		AppInfo appInfo = new AppInfo();
		// A trace opened from file is marked as not a web app.
		appInfo.setWebApp(false);
		appInfo.setAppLocation(appLocation);
		appInfo.setAppId(appId);
		appInfo.setAppName(appName);
		appInfo.setAppTime(appTime);
		targetInfo.setAppInfo(appInfo);

		AnalyzerManager.getProject().setTargetInfo(targetInfo);

		// application information
		ApplicationListDelegator appList = ApplicationListDelegator.getInstance();
		appList.setTargetDevice(targetDevice);
		appList.addAppList(appTime, appName, appId, false);
		appList.setAppLocation(appLocation);

		// set record state
		CommunicatorManager communicatorManager = CommunicatorManager.getInstance();
		// State 1 is the state in which RecordHandler starts a new recording.
		communicatorManager.setRecordState(1);

		// titlebar
		AnalyzerUtil.setTitlebarText(project.getProjectId(), appName, targetDevice);		
	}
}
