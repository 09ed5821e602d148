/*
 * Starts a recording session as a progress job: run makes sure the socket is up, exchanges a
 * connect message, runs an external tool to compile a dof file, sends that file's location to the
 * device and then asks it to start tracing. Each step reports one unit of progress and returns
 * false on failure, which ends the chain. The timeout field, read in run, caps the resends of each
 * retry loop. Failures go through syncUIRun, which stops the server and the recording and, unless
 * the user cancelled, shows a message box on the UI thread.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.CommunicatorPathConstants;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.delegator.StartRecordDelegator;
import com.sybebex.performanceanalyzer.delegator.StopRecordDelegator;
import com.sybebex.performanceanalyzer.model.ICommunicatorJob;
import com.sybebex.performanceanalyzer.model.Monitor;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.nl.CommunicatorMessages;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class StartRecord implements ICommunicatorJob {
	/**
	 * Retry budget for the loops below, loaded from the preference store at the start of run; each
	 * loop decrements its own copy once per pass.
	 */
	private int timeout = 0;

	/**
	 * Builds the argument list for the dof compiler: the tool path from preferences, fixed flags,
	 * per-monitor definitions, the optional call-sequence define, the include directory, the
	 * script and the output path. For example, two monitors that each yield both definitions, plus
	 * call sequence on, add five arguments before -I.
	 */
	private List<String> buildDefaultDof() {
        List<String> command = new ArrayList<String>();
        command.add(AnalyzerPlugin.getDefault().getPreferenceStore().getString("Dtrace file location"));
        command.add("-e");
        command.add("-d");
        command.add("-C");
        String comms = null;
        List<Monitor> monitors = AnalyzerManager.getMonitors();
        // With no monitors and call sequence off there is nothing to define, so null is returned
        // and buildDof reports a command error instead of running the tool.
        if (AnalyzerManager.isCallSequenceOn() == false && monitors.isEmpty() == true) {
        	return null;
        }

       	for (Monitor mon : monitors) {
       		comms = CommunicatorUtil.selectMonitorsDef(mon.getId());
        	// A single-space result from the lookup is skipped, so that monitor adds no argument.
        	if (!comms.equals(" ")) {
        		command.add(comms);
        	}

        	comms = CommunicatorUtil.selectCallstackDef(mon.getId());
        	if (!comms.equals(" ")) {
        		command.add(comms);
        	}
        }

		if (AnalyzerManager.isCallSequenceOn() == true) {
			comms = "-D_SM_CALLSEQUENCE";
			command.add(comms);
		}

        command.add("-I");
        command.add(CommunicatorPathConstants.SCRIPT_DIR_PATH_DEFAULT);
        command.add("-s");
        String dFile = AnalyzerPlugin.getDefault().getPreferenceStore().getString("SmScript d file");
        command.add(dFile);

        String dofFilePath = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference dof file path");
        command.add("-o");
        command.add(dofFilePath);

        return command;
	}

	/**
	 * Runs the command from buildDefaultDof and succeeds only on exit code zero; a null command, a
	 * start or read failure, an interrupt or a nonzero exit each show the dof build error through
	 * syncUIRun and return false.
	 */
	private boolean buildDof(IProgressMonitor monitor) {
		monitor.subTask(CommunicatorLabels.StartRecordSubTaskBuildDof);
		List<String> command = buildDefaultDof();
		if (command == null) {
			syncUIRun(monitor, SyncType.DOFBUILD,
							CommunicatorLabels.StartRecordBuildDofCommandErrorLabel,
							CommunicatorMessages.StartRecordBuildDofCommandErrorMessage);
			return false;
		}
		ProcessBuilder pb = new ProcessBuilder(command);
		Map<String, String> env = pb.environment();
		env.put("Path", env.get("Path") + ";" + CommunicatorPathConstants.DIR_DTRACE_DEFAULT);
		Process dofBuilder;
		try {
			dofBuilder = pb.start();
			// The error stream is read to its end and echoed before waitFor, so the tool cannot
			// stall on a full error pipe while this thread waits for it to exit.
			BufferedReader in = new BufferedReader(new InputStreamReader(dofBuilder.getErrorStream()));
			String line ;
			line = in.readLine();
			while(line != null){
				System.out.println(line);
				line = in.readLine();
			}
			in.close();
			int returnValue = dofBuilder.waitFor();
			if (returnValue != 0) {
				syncUIRun(monitor, SyncType.DOFBUILD,
						CommunicatorLabels.StartRecordBuildDofErrorLabel,
						CommunicatorMessages.StartRecordBuildDofErrorMessage);
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			syncUIRun(monitor, SyncType.DOFBUILD,
					CommunicatorLabels.StartRecordBuildDofErrorLabel,
					CommunicatorMessages.StartRecordBuildDofErrorMessage);
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag cleared by the caught exception so callers on this
			// thread still see it.
			Thread.currentThread().interrupt();
			syncUIRun(monitor, SyncType.DOFBUILD,
					CommunicatorLabels.StartRecordBuildDofErrorLabel,
					CommunicatorMessages.StartRecordBuildDofErrorMessage);
			return false;
		}


		monitor.worked(1);
		return true;
	}

	/**
	 * Sends the connect message and resends it until the connected reply is seen; a dead socket
	 * fails silently, a cancel takes the cancel path, and running out of resends shows a
	 * connection error worded for a Target device or for the emulator.
	 */
	private boolean connectionMessage(IProgressMonitor monitor) {
		CommunicatorManager manager = CommunicatorManager.getInstance();
		int sleepCount = timeout;

        monitor.subTask(CommunicatorLabels.StartRecordSubTaskConnection);
        String message = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECT);
        manager.sendMessage(message);
        // With timeout 3 the first message plus three resends go out, three reply checks fail, the
        // count reaches 0 and the loop ends. The count tracks passes, not time, and a timeout of 0
        // or less never equals 0 after decrementing, so then only a reply, a dead socket or a
        // cancel ends the loop.
        while (true) {
			if (CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECTED)) {
				monitor.worked(1);
				return true;
			}
        	if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning())
        		return false;
			if (monitor.isCanceled()) {
				syncUIRun(monitor, SyncType.MONITORCANCEL, null, null);
				return false;
			}
			manager.sendMessage(message);
			sleepCount = sleepCount - 1;
			if (sleepCount == 0) {
				break;
			}
        }

        if ("Target".equals(CommunicatorManager.getInstance().getTargetDevice())) {
        	syncUIRun(monitor, SyncType.CONNECTION,
						CommunicatorLabels.StartRecordConnectionFailLabel,
						CommunicatorMessages.StartRecordConnectionFailMessage);
        } else {
        	syncUIRun(monitor, SyncType.CONNECTION,
					CommunicatorLabels.StartRecordConnectionFailLabel,
					CommunicatorMessages.StartRecordEmulatorConnectionFailMessage);
        }

        return false;
	}

	@Override
	public String getJobDescription() {
		return CommunicatorLabels.StartRecordSubTaskStartRecord;
	}

	@Override
	public String getJobName() {
		return CommunicatorLabels.StartRecordJobNameStartRecording;
	}

	@Override
	public int getTotalTime() {
		return 3;
	}

	private void removeDofFile() {
        File dofFile = new File(AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference dof file path"));

        if (!dofFile.exists())
        	return;

        if (!dofFile.canWrite())
        	return ;

		dofFile.delete();
	}

	/**
	 * Runs the steps in order, each only after the previous one succeeded, asking for a reconnect
	 * first when there is no running socket or no broker. The dof file is deleted only when
	 * building succeeded but sending or starting failed; the short-circuit or means
	 * startTraceMessage runs only after sendDofMessage succeeds.
	 */
	@Override
	public void run(IProgressMonitor monitor) {
		CommunicatorManager manager = CommunicatorManager.getInstance();
        timeout = AnalyzerPlugin.getDefault().getPreferenceStore().getInt("resend file period");

        if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning() || manager.getBroker() == null)
        	manager.connectTarget();

		manager.setMsgOrder(3);

		if (socketConnection(monitor)) {
			if (!connectionMessage(monitor)) {
				monitor.done();
				return;
			} else if (!buildDof(monitor)) {
				monitor.done();
				return;
			} else {
				if (!sendDofMessage(monitor) || !startTraceMessage(monitor)) {
					removeDofFile();
				}
			}
		}
		monitor.done();
	}

	/**
	 * Sends the local dof path and its destination, then waits with no pass limit for the send
	 * result; only a dead socket or a cancel ends the wait early. The StartRecordDelegator timer
	 * runs for the whole wait and is stopped on every exit path.
	 */
	private boolean sendDofMessage(IProgressMonitor monitor) {
		monitor.subTask(CommunicatorLabels.StartRecordSubTaskSendDof);

		CommunicatorManager manager = CommunicatorManager.getInstance();
		String dofFilePath = AnalyzerPlugin.getDefault().getPreferenceStore().getString("preference dof file path");
		String appId = ApplicationListDelegator.getInstance().getAppId();
		String appLocation = ApplicationListDelegator.getInstance().getAppLocation();
		// Without an application id nothing is sent and no message is shown; run then removes the
		// dof file.
		if (appId == null)
			return false;

		// local dof file path, followed by its destination in the application's Bin directory
		String message = dofFilePath + ","
					   + appLocation + "/" + "Bin" + "/" + "Script.d.dof";
		message.trim();
		// With dof path a.dof and application location /apps/demo, the payload is
		// a.dof,/apps/demo/Bin/Script.d.dof.
		manager.sendMessage(CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_SEND, message));
		manager.setLastMessage(message);
		StartRecordDelegator.getInstance().startTimer();

        while (true) {
        	if (CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_SEND_RESULT)) {
				monitor.worked(1);
				break;
        	} else if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning()) {
        		StartRecordDelegator.getInstance().stopTimer();
        		return false;
			} else if (monitor.isCanceled()) {
				syncUIRun(monitor, SyncType.MONITORCANCEL, null, null);
				StartRecordDelegator.getInstance().stopTimer();
				return false;
			}
        }

		if (StartRecordDelegator.getInstance().getTimer() != null) {
			StartRecordDelegator.getInstance().stopTimer();
		}

		return true;
	}

	/**
	 * Waits until CommunicatorUtil reports the socket connected. The count drops before the
	 * checks, so with timeout 1 a single failed check already gives the connection error.
	 */
	private boolean socketConnection(IProgressMonitor monitor) {
		int sleepCount = timeout;
        while (!CommunicatorUtil.isSocketConnected()) {
        	sleepCount = sleepCount - 1;
			if (monitor.isCanceled()) {
				syncUIRun(monitor, SyncType.MONITORCANCEL, null, null);
				return false;
			} else if (sleepCount == 0) {
				if ("Target".equals(CommunicatorManager.getInstance().getTargetDevice())) {
					syncUIRun(monitor, SyncType.CONNECTION,
								CommunicatorLabels.StartRecordConnectionErrorLabel,
								CommunicatorMessages.StartRecordConnectionErrorMessage);
				} else {
					syncUIRun(monitor, SyncType.CONNECTION,
							CommunicatorLabels.StartRecordConnectionErrorLabel,
							CommunicatorMessages.StartRecordEmulatorConnectionErrorMessage);
				}
				return false;
			}
        }
        return true;
	}

	/**
	 * Asks the device to start tracing with the application id and the same remote dof path
	 * sendDofMessage used, resending until the trace-started reply arrives or the manager already
	 * reports recording; either signal counts as success, and after timeout resends the trace
	 * start error is shown.
	 */
	private boolean startTraceMessage(IProgressMonitor monitor) {
		monitor.subTask(CommunicatorLabels.StartRecordSubTaskStartRecord);
		CommunicatorManager manager = CommunicatorManager.getInstance();
		String appId = ApplicationListDelegator.getInstance().getAppId();
		String appLocation = ApplicationListDelegator.getInstance().getAppLocation();
		if (appId == null)
			return false;

		String message = appId + "," + appLocation + "/" + "Bin" + "/" + "Script.d.dof";
		int sleepCount = timeout;

		String stringMsg = CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_START_TRACE, message);
		manager.sendMessage(stringMsg);

        while (!CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRACE_STARTED) && manager.isRecording() == false) {
        	if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning())
        		return false;
			if (monitor.isCanceled()) {
				syncUIRun(monitor, SyncType.MONITORCANCEL, null, null);
				return false;
			}
		    manager.sendMessage(stringMsg);
		    sleepCount = sleepCount - 1;
		    if (sleepCount == 0) {
		    	syncUIRun(monitor, SyncType.TRACESTART,
						CommunicatorLabels.StartRecordStartTraceErrorLabel,
						CommunicatorMessages.StartRecordStartTraceErrorMessage);
		    	return false;
		    }
        }

		monitor.worked(1);
		return true;
	}

	/**
	 * Common failure handler: the server is stopped on the job thread, then syncExec blocks that
	 * thread until the UI thread has stopped the recording and, for every type but MONITORCANCEL,
	 * made the message box call; title and text may be null for that type because they are never
	 * shown.
	 */
	private void syncUIRun(final IProgressMonitor monitor,final SyncType type, final String messageTitle, final String printMessage) {
		CommunicatorManager.getInstance().stopServer();
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				StopRecordDelegator.getInstance().stopRecord();
				if (type != SyncType.MONITORCANCEL) {
					AnalyzerUtil.openMessageBox(33, messageTitle, printMessage);
				}
			}
		});
	}
}
