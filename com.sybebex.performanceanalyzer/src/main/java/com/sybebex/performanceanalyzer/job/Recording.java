/*
 * Eclipse job that, while the manager is recording, drains its message queue and forwards transfer
 * requests one at a time. It sends only messages that contain the RECV command and name a .log,
 * .jpg or .txt file. Each send calls setPossibleNextTransfer(false) and starts the manager's
 * timer, and the loop then idles until a next transfer is allowed again. Log requests are also
 * held until the manager's log file count equals the index parsed from the path.
 */
package com.sybebex.performanceanalyzer.job;

import java.io.File;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class Recording extends Job {
	/**
	 * This field is static and mutable, so the default constructor uses whatever value it holds at
	 * construction time.
	 */
	public static String recordingJobName = "Record";
	
	public Recording() {
		super(recordingJobName);
	}
	
	public Recording(String name) {
		super(name);
	}
	
	/**
	 * For a third field like dir/12.log,rest the result is 12. The result is -1 when the third
	 * field, the first path or the name between the last separator and .log is empty. A name that
	 * is not a number throws NumberFormatException.
	 */
	private int getLogIndexFromMessage(String message) {		
		// The limit of 3 keeps any further | characters inside the third field.
		String[] cmd = message.split("\\|", 3);
		if(null == cmd[2] || 0 >= cmd[2].length())
			return -1;
		
		String[] paths = cmd[2].split(",", 2);
		if(null == paths[0] || 0 >= paths[0].length())
			return -1;
		
		// Uses the host platform's separator. If it is absent, the index is -1 and the name starts
		// at the beginning of the path.
		int fileIndexStart = paths[0].lastIndexOf(File.separator);
		int fileIndexEnd = paths[0].indexOf(".log");
		
		if(fileIndexEnd <= fileIndexStart+1)
			return -1;
		
		String hostFile = paths[0].substring(fileIndexStart+1, fileIndexEnd);
		
		return Integer.parseInt(hostFile);
	}
	
	protected IStatus run(IProgressMonitor monitor) {
		CommunicatorManager comm = CommunicatorManager.getInstance();	
		monitor.beginTask(CommunicatorLabels.RecordingBeginTaskJobName, IProgressMonitor.UNKNOWN);
		monitor.setTaskName(CommunicatorLabels.RecordingBeginTaskJobDescription);
		String msg = null;
		int index = 0;
		String recordOnCmd = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_RECV);
		
		try {			
			while(comm.isRecording() ) {
				if(monitor.isCanceled()) {
					CommunicatorManager.getInstance().stopServer();
					syncRecordState(1);					
					return Status.CANCEL_STATUS;
				}
				
				if(false == comm.isPossibleNextTransfer() || 
						null == comm.getMessageQueue().peek() ) {					
					Thread.sleep(1);
					continue;
				}
				
				msg = comm.getMessageQueue().poll();
				
				if(null == msg) {
					Thread.sleep(1);
					continue;
				}
				
				// The message has already been polled, so anything without the RECV command is
				// dropped. RECV messages naming none of the three extensions are dropped too.
				if(msg.indexOf(recordOnCmd) == -1) {
					Thread.sleep(1);
					continue;
				}
				
				if(msg.indexOf(".log") >= 0) {
					index = getLogIndexFromMessage(msg);
					// log files must be requested in order
					while(comm.getCountLogFileID() != index && comm.isRecording() && !monitor.isCanceled())
						Thread.sleep(1);
					// Reached when recording stops or the job is canceled before the count catches
					// up; the log request is then discarded.
					if(comm.getCountLogFileID() != index)
						continue;
					comm.setLastMessage(msg);
					comm.sendMessage(msg);
					comm.setPossibleNextTransfer(false);
					comm.startTimer();
				} else if(msg.indexOf(".jpg") >= 0) {
					comm.setLastMessage(msg);
					comm.sendMessage(msg);
					comm.setPossibleNextTransfer(false);
					comm.startTimer();
				} else if(msg.indexOf(".txt") >= 0) {
					comm.setLastMessage(msg);
					comm.sendMessage(msg);				
					comm.setPossibleNextTransfer(false);
					comm.startTimer();
				}
				
				Thread.sleep(1);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return Status.OK_STATUS;
	}
	
	private void syncRecordState(final int recordState) {
		// asyncExec lets the canceled job return without waiting for the UI update.
		Display.getDefault().asyncExec(new Runnable() {			
			public void run() {
				CommunicatorManager.getInstance().setRecordState(recordState);
			}
		});
	}
}
