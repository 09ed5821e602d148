/*
 * Same drain-then-shutdown flow as AppCrashExit, but it reports progress while queued log files
 * are transferred. Total work is the gap between the manager's last log ID and its current log
 * file count, and the wait loop advances the monitor as that count moves. Once the manager is idle
 * or disconnected, or the monitor is canceled, stopRecording, stopRecord and stopServer run
 * synchronously on the UI thread.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.delegator.StopRecordDelegator;
import com.sybebex.performanceanalyzer.model.ICommunicatorJob;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class AppExit implements ICommunicatorJob {

	@Override
	public String getJobDescription() {
		return CommunicatorLabels.AppExitJobDescription;
	}

	@Override
	public String getJobName() {
		return CommunicatorLabels.AppExitJobName;
	}

	@Override
	public int getTotalTime() {
		CommunicatorManager com = CommunicatorManager.getInstance();
		// Example: a last log ID of 12 and a current count of 5 give 7 units of work.
		return com.getLastLogID()-com.getCountLogFileID();
	}

	@Override
	public void run(IProgressMonitor monitor) {		
		try {
			CommunicatorManager com = CommunicatorManager.getInstance();
			
			int startIndex = com.getCountLogFileID();
			int checkProgress = startIndex;
			int totalWorking = com.getLastLogID()-com.getCountLogFileID();
			
			while(true == com.isConnected()) {				
				if(true == com.isPossibleNextTransfer() && 
						com.getMessageQueue().peek()==null &&
						false == com.isDataDownloading()) {
					break;
				}
				
				// The monitor advances one unit per observed change of the count, not per ID, so a
				// jump from 6 to 8 between polls still reports 1. With start 5 and total 7, the
				// subtask then reads (3/7).
				if(checkProgress != com.getCountLogFileID()) {
					checkProgress = com.getCountLogFileID();					
					monitor.subTask(CommunicatorLabels.AppExitJobDescription+"("+(checkProgress-startIndex)+"/"+totalWorking+")");
					monitor.worked(1);
				}
				
				if(monitor.isCanceled()) {
					break;
				}
				Thread.sleep(10);
			}
			
			monitor.done();
			
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					CommunicatorManager.getInstance().stopRecording();
					StopRecordDelegator.getInstance().stopRecord();
					CommunicatorManager.getInstance().stopServer();	
				}
			});			
		} catch (InterruptedException e) {
			e.printStackTrace();			
		} 
	}
}
