/*
 * Ends a recording session as a progress job: run waits for the socket, sends the stop-trace
 * message until it is acknowledged, waits for the record log transfer to drain, then sends the
 * disconnect message, and stops the server whatever the outcome. The retry budget comes from the
 * resend message period preference, read once when the object is created. Failures and cancels
 * return false quietly; the one message box is the stop-trace timeout in stopMessage.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.model.ICommunicatorJob;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.nl.CommunicatorMessages;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;

import org.eclipse.core.runtime.IProgressMonitor;

public class StopRecord implements ICommunicatorJob {
	private int timeout = AnalyzerPlugin.getDefault().getPreferenceStore().getInt("resend message period");

	private boolean disConnectMessage(IProgressMonitor monitor) {
		CommunicatorManager manager = CommunicatorManager.getInstance();
		monitor.subTask(CommunicatorLabels.StopRecordSubTaskDisconnection);
		int sleepCount = timeout;

	    String message = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_DISCONNECT);
		manager.sendMessage(message);
		while (true) {
			if (CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_DISCONNECTED)) {
				monitor.worked(1);
				break;
			} else if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning()) {
	        	return false;
			} else if (monitor.isCanceled()) {
				return false;
			}

			manager.sendMessage(message);
	        sleepCount = sleepCount - 1;
	        if (sleepCount == 0) {
	        	return false;
	        }
		}

		return true;
	}

	@Override
	public String getJobDescription() {
		return CommunicatorLabels.StopRecordSubTaskStopRecord;
	}

	@Override
	public String getJobName() {
		return CommunicatorLabels.StopRecordJobNameStopRecording;
	}

	@Override
	public int getTotalTime() {
		return 4;
	}

	/**
	 * Resets the message order and stops the server before showing the box; stopMessage then
	 * returns false, so run skips the log wait and the disconnect.
	 */
	private void messageBox(String title, String message) {
		CommunicatorManager manager = CommunicatorManager.getInstance();

		manager.setMsgOrder(3);
		manager.stopServer();

		CommunicatorUtil.syncOpenMessageBox(33, title, message);
	}

	/**
	 * Has no retry budget: it loops until the manager is disconnected, or a next transfer is
	 * possible with an empty message queue and no download running, or until cancel or a dead
	 * socket.
	 */
	private boolean recvMessage(IProgressMonitor monitor) {
		monitor.subTask(CommunicatorLabels.StopRecordSubTaskGetRecordLog);

		CommunicatorManager manager = CommunicatorManager.getInstance();
		while (true) {
			if (!manager.isConnected()) {
				monitor.worked(1);
				break;
			} else if (manager.isPossibleNextTransfer() && manager.getMessageQueue().peek() == null && manager.isDataDownloading() == false) {
				monitor.worked(1);
				break;
			} else if (monitor.isCanceled()) {
				return false;
			}
	    	if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning())
	    		return false;
		}

		return true;
	}

	@Override
	public void run(IProgressMonitor monitor) {
		if (socketConnection(monitor)) {
			if (stopMessage(monitor) && recvMessage(monitor)) {
				// The disconnect result is not checked; the server is stopped below either way.
				disConnectMessage(monitor);
			}
		}

		CommunicatorManager.getInstance().stopServer();

		monitor.done();
	}

	/**
	 * Same decrement-before-check rule as in StartRecord, but cancel and timeout both return false
	 * without a message.
	 */
	private boolean socketConnection(IProgressMonitor monitor) {
        int sleepCount = timeout;
        while (true) {
        	if (CommunicatorUtil.isSocketConnected()) {
        		break;
        	} else {
        		sleepCount = sleepCount - 1;
        		if (monitor.isCanceled()) {
        			return false;
        		} else if (sleepCount == 0) {
        			return false;
        		}
    		}
        }
        return true;
	}

	private boolean stopMessage(IProgressMonitor monitor) {
		CommunicatorManager manager = CommunicatorManager.getInstance();
		monitor.subTask(CommunicatorLabels.StopRecordSubTaskStopRecord);

		int sleepCount = timeout;
	    String message = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_STOP_TRACE);
		manager.sendMessage(message);
		// Cancel is checked after each resend, so a cancelled job still sends one more stop
		// message; with timeout 2 the first message and two resends go out before the error box.
		while (true) {
			if (CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_TRACE_STOPPED)) {
				monitor.worked(1);
				return true;
			} else if (manager.getCommunicatorSocket() == null || !manager.getCommunicatorSocket().isRunning()) {
	        	return false;
			}

			manager.sendMessage(message);

			if (monitor.isCanceled()) {
				return false;
			} else {
		        sleepCount = sleepCount - 1;
		        if (sleepCount == 0) {
		        	break;
		        }
			}
		}

		messageBox(CommunicatorLabels.StopRecordStopTraceErrorLabel,
					CommunicatorMessages.StopRecordStopTraceErrorMessage);

		return false;
	}
}
