/*
 * Waits for a connected communicator to go idle, then shuts recording down on the UI thread. Idle
 * means the manager allows a next transfer, its message queue is empty and no data is downloading.
 * The wait also ends if the connection drops or the monitor is canceled. In each of these cases
 * stopRecording, the delegator's stopRecord and stopServer then run in that order.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.delegator.StopRecordDelegator;
import com.sybebex.performanceanalyzer.model.ICommunicatorJob;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class AppCrashExit implements ICommunicatorJob{
	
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
		return 1;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		try {
			CommunicatorManager com = CommunicatorManager.getInstance();
			
			while(true == com.isConnected()) {				
				if(true == com.isPossibleNextTransfer() && 
						com.getMessageQueue().peek()==null &&
						false == com.isDataDownloading()) {
					break;
				}	
				
				if(monitor.isCanceled()) {
					break;
				}
				// The loop polls every 10 ms; an interrupt during this sleep skips the shutdown
				// and only prints the trace.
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
