/*
 * Starts or stops trace recording according to the record state held by CommunicatorManager, and
 * keeps the toolbar icon and tooltip in step with that state. In state 1 it needs a project,
 * builds the trace header, clears the previous trace's data, logs, views and contributed
 * extensions when any monitor holds data, and then schedules a StartRecord job. In state 2 it
 * schedules a StopRecord job and marks the trace dirty. Both jobs run asynchronously in a progress
 * dialog parented to the shell captured by the constructor. Web applications are refused with an
 * error box before the record state is read.
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.EventDataManager;
import com.sybebex.performanceanalyzer.LogParser;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.delegator.StartRecordDelegator;
import com.sybebex.performanceanalyzer.delegator.StopRecordDelegator;
import com.sybebex.performanceanalyzer.extensionPoints.IClearEvents;
import com.sybebex.performanceanalyzer.extensionPoints.IClearLog;
import com.sybebex.performanceanalyzer.job.CommunicatorJobWrapper;
import com.sybebex.performanceanalyzer.job.StartRecord;
import com.sybebex.performanceanalyzer.job.StopRecord;
import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.ui.views.EventsView;
import com.sybebex.performanceanalyzer.ui.views.TimelineView;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;
import com.sybebex.performanceanalyzer.utils.EventsUtil;
import com.sybebex.performanceanalyzer.utils.TimelineUtils;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.IProgressService;

public class RecordHandler extends AbstractHandler implements IElementUpdater {

	public static final String ID = "com.sybebex.performanceanalyzer.communicator.command.record";

	private IProgressService progressService;
	private Job runJob;
	private Shell shell;

	/**
	 * Record state last applied to the UI element. It starts at 0, which is neither 1 nor 2, so
	 * the first updateElement call with a real state always sets the icon.
	 */
	private int state = 0;

	/**
	 * Specifies how to record is handled
	 */
	public RecordHandler() {
		// The progress service and shell are captured once, so every later job dialog is parented
		// to the window that was active when the handler was built.
		progressService = PlatformUI.getWorkbench().getProgressService();
		
		IWorkbenchWindow iWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		shell = iWorkbenchWindow.getShell();
	}
	
	/**
	 * To clear data which have already existed.
	 */
	private void clearData() {

		// When no monitor holds data there is nothing to clear, so file paths, views and
		// extensions are left untouched.
		if (AnalyzerManager.isAllMonitorsEmpty())
			return;

		// clear log file paths
		LogParser.clearFilePaths();

		// clear log about event
		clearLog();
		// clear all data
		AnalyzerManager.clearEventDataSets();
		// The stored event data is cleared first. The old operation threads are then interrupted
		// and a fresh data set queue is started, so recording that follows feeds the new queue.
		EventDataManager.clearAll();
		EventsView eventsView = EventsUtil.getEventsView();
		if (eventsView != null)
			eventsView.clear();

		// interrupt
		EventDataManager.interruptOpthreads();

		// restart threads
		EventDataManager.initEventDataSetQueue();

		TimelineView timelineView = TimelineUtils.getTimelineView();
		if (timelineView != null)
			timelineView.clearData();
		
		// read extensions about clear all data
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// Each clearEvents contributor is created and notified in turn. A CoreException while
		// creating any contributor ends the loop, so the contributors after it are not notified.
		IConfigurationElement[] config = registry.getConfigurationElementsFor("com.sybebex.performanceanalyzer.clearEvents");
		try {
		    for (IConfigurationElement e : config) {
		        Object o = e.createExecutableExtension("class");
		        if ( o instanceof IClearEvents ) {
		            ((IClearEvents)o).postClearEvents();
		        }
		    }
		} catch (CoreException ex) {
		    ex.printStackTrace();
		}
	}
	
	/**
	 * Lets the contributed clear log extensions clear their logs.
	 */
	private void clearLog() {

		// read extensions about clear
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// Unlike clearEvents, each clearLog call runs inside SafeRunner. An exception thrown by
		// one contributor's clearLog is caught and the loop goes on to the next. The empty
		// handleException adds no handling of its own.
		IConfigurationElement[] config = registry.getConfigurationElementsFor("com.sybebex.performanceanalyzer.clearLog");
		try {

			for (IConfigurationElement e : config) {

				Object object = e.createExecutableExtension("class");
				if (object instanceof IClearLog) {

					final Object finalObject = object;
					ISafeRunnable runnable = new ISafeRunnable() {
						@Override
						public void handleException(Throwable exception) {}

						@Override
						public void run() throws Exception {
							
							((IClearLog) finalObject).clearLog();
						}
					};
					SafeRunner.run(runnable);
				}
			}

		} catch (CoreException ex) {
			ex.printStackTrace();
		}
	}
	
	/*
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// Tracing a web application is refused. An error box is shown and the record state stays
		// as it was.
		boolean isWeb = ApplicationListDelegator.getInstance().isWeb();
		if (isWeb) {	
			AnalyzerUtil.openMessageBox(
					SWT.OK | SWT.ICON_ERROR,
					AnalyzerLabels.START_TRACE_ERROR, 
					AnalyzerMessages.WEB_APPLICATION_MESSAGE);
			return null;
		}
		// Any record state other than 1 or 2 matches no case, so execute does nothing.
		int nState = CommunicatorManager.getInstance().getRecordState();
		switch (nState) {
			// State 1: not recording, so start. The trace header is built once a project exists.
			case 1: {

				if (!AnalyzerManager.hasProject()) {
					if (!AnalyzerManager.hasProject()) {
						AnalyzerManager.warnNoProject();
						return null;
					}
					CommunicatorManager.getInstance().sendMessage(CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_GET_APPLIST));
				}
				// The header is created before the clear check. When old monitor data exists,
				// clearData empties it, the previous output file is closed, and the header is
				// created again.
				AnalyzerManager.createTraceHeader();

				// clear data of the previous trace
				if (!AnalyzerManager.isAllMonitorsEmpty()) {
					clearData();
					LogParser.closeOutFile();
					AnalyzerManager.createTraceHeader();
				}

				// The delegator is told first. The StartRecord job then runs asynchronously in a
				// progress dialog, and execute returns without waiting for it.
				StartRecordDelegator.getInstance().startRecord();

				// start trace job
				StartRecord staRecord = new StartRecord();
				runJob = new CommunicatorJobWrapper(staRecord);
				progressService.showInDialog(shell, runJob);
				runJob.schedule();
				break;
			}
			// Stopping schedules the StopRecord job before the delegator stops. The trace state
			// becomes dirty, and SaveTraceHandler sets it back to exists after saving.
			case 2: {
				StopRecord stopRecord = new StopRecord();
				runJob = new CommunicatorJobWrapper(stopRecord);
				progressService.showInDialog(shell, runJob);
				runJob.schedule();
	
				StopRecordDelegator.getInstance().stopRecord();
				AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state", "trace dirty");
				break;
			}
		}
		return null;
	}

	@Override
	public void updateElement(UIElement element, Map parameters) {

		if (element == null)
			return;

		// Both icons are looked up on every call, before the unchanged-state check.
		ImageDescriptor st = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.performanceanalyzer", "icons/run.gif");
		ImageDescriptor sp = AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.performanceanalyzer", "icons/progress_stop.gif");

		int nState = CommunicatorManager.getInstance().getRecordState();
		// For example, once state 1 is shown, a further call with state 1 returns here. A change
		// to 2 stores 2 and switches to the stop icon and tooltip.
		if (nState == state)
			return;

		state = nState;
		switch (nState) {
			case 1:
				element.setIcon(st);
				element.setTooltip(CommunicatorLabels.TargetHandlerToolTipStartTrace);
				break;
	
			case 2:
				element.setIcon(sp);
				element.setTooltip(CommunicatorLabels.TargetHandlerToolTipStopTrace);
				break;
			
			// Unknown states change neither icon nor tooltip, but they are still stored in state.
			default:
				break;
		}
	}
}
