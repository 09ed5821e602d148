/*
 * Background job that connects to the target, fetches its application list and the selected
 * application's root path, and enables recording when all of that succeeds. run first refuses to
 * start if a Broker.exe process is listed. Otherwise it reads the retry limit into timeout, which
 * every step copies as its retry count. The steps form a short-circuit chain, so each runs only
 * after the previous one succeeded. A failing step stops the server and shows a message box on the
 * UI thread.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.delegator.ApplicationListDelegator;
import com.sybebex.performanceanalyzer.model.AppLists;
import com.sybebex.performanceanalyzer.model.ICommunicatorJob;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;
import com.sybebex.performanceanalyzer.nl.CommunicatorMessages;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;
import com.sybebex.performanceanalyzer.utils.CommunicatorUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class GetApplicationList implements ICommunicatorJob {	
	/**
	 * Retry limit shared by all steps; run overwrites it from the "resend message period"
	 * preference before any step reads it.
	 */
	private int timeout=1;
	
	/**
	 * Sends the connect message, then keeps resending it until isSendingMessageSucceed reports
	 * CONNECTED, the socket is gone, the monitor is canceled or the retries run out. Each pass
	 * resends once and decrements once. With timeout 10, the reconnect fires on the sixth pass,
	 * after five decrements, and the step gives up after the tenth resend.
	 */
	private boolean connectionMessage(IProgressMonitor monitor) {		
		monitor.subTask(CommunicatorLabels.RetrieveProcessorsSubTaskConnection);
		CommunicatorManager com = CommunicatorManager.getInstance();
		int retryCount = timeout;
		String msg = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECT);
		
		com.sendMessage(msg);
		
		while(true) {
			if(true == CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_CONNECTED)) {
				monitor.worked(1);
				return true;
			}
			
			if(null == com.getCommunicatorSocket() || false == com.getCommunicatorSocket().isRunning()) {
				return false;
			}
			
			// halfway through the retries, try to reconnect the target
			if((timeout/2) == retryCount) {
				com.connectTarget();
			}
			
			com.sendMessage(msg);			
			retryCount--;
			
			if(monitor.isCanceled()) {
				syncUIState(monitor);
				return false;
			}
			
			if(0 == retryCount) {
				// The failure text differs only by whether the device is the literal Target or
				// anything else.
				if("Target".equals(com.getTargetDevice())) {
					syncUIRun(monitor, CommunicatorLabels.RetrieveProcessorsConnectionFailLabel, CommunicatorMessages.RetrieveProcessorsConnectionFailMessage);
				} else {
					syncUIRun(monitor, CommunicatorLabels.RetrieveProcessorsConnectionFailLabel, CommunicatorMessages.RetrieveProcessorsEmulatorConnectionFailMessage);
				}
				return false;
			}
		}		
	}
	
	/**
	 * Clears the delegator's list first so entries from an earlier run cannot count as a result.
	 * Each pass resends and decrements, and reaching zero shows the app-list failure box. On
	 * success the step pauses 100 ms before reporting one unit of work.
	 */
	private boolean getAppListMessage(IProgressMonitor monitor) {
		monitor.subTask(CommunicatorLabels.RetrieveProcessorsSubTaskGetAppList);
		ApplicationListDelegator.getInstance().clearAppList();		
		CommunicatorManager com = CommunicatorManager.getInstance();
		int retryCount = timeout;
		String msg = CommunicatorUtil.composeSingleMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_GET_APPLIST);
		
		com.sendMessage(msg);
		
		while(false == CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_APPLIST) && 0 != retryCount) {			
			if(null == com.getCommunicatorSocket() || false == com.getCommunicatorSocket().isRunning()) {
				return false;
			}
			
			if(monitor.isCanceled()) {
				syncUIState(monitor);
				return false;
			}
			
			com.sendMessage(msg);
			retryCount--;
			
			if(0 == retryCount) {
				syncUIRun(monitor, CommunicatorLabels.RetrieveProcessorsGetAppListLabel, CommunicatorMessages.RetrieveProcessorsGetAppListMessage);				
				return false;
			}
		}
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		monitor.worked(1);
		return true;		
	}
	
	public String getJobDescription() {
		return CommunicatorLabels.RetrieveProcessorsSubTaskGetAppList;
	}
	
	public String getJobName() {
		return CommunicatorLabels.RetrieveProcessorsJobNameGetAppList;
	}
	
	/**
	 * Requests the root path for whatever application ID ApplicationListDelegator holds at call
	 * time. Its retry loop, failure text and 100 ms pause match getAppListMessage.
	 */
	private boolean getRootPath(IProgressMonitor monitor) {
		monitor.subTask(CommunicatorLabels.RetrieveProcessorsSubTaskGetAppList);
		CommunicatorManager com = CommunicatorManager.getInstance();
		int retryCount = timeout;
		String appId = ApplicationListDelegator.getInstance().getAppId();
		String msg = CommunicatorUtil.composeMessage(AnalyzerConstants.PERFORMANCEANALYZER_MSG_GET_ROOT_PATH, appId);
		
		com.sendMessage(msg);
		
		while(false == CommunicatorUtil.isSendingMessageSucceed(AnalyzerConstants.PERFORMANCEANALYZER_MSG_ROOT_PATH) && 0 != retryCount) {			
			if(null == com.getCommunicatorSocket() || false == com.getCommunicatorSocket().isRunning()) {
				return false;
			}
			
			if(monitor.isCanceled()) {
				syncUIState(monitor);
				return false;
			}
			
			com.sendMessage(msg);
			retryCount--;
			
			if(0 == retryCount) {
				syncUIRun(monitor, CommunicatorLabels.RetrieveProcessorsGetAppListLabel, CommunicatorMessages.RetrieveProcessorsGetAppListMessage);				
				return false;
			}
		}
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		monitor.worked(1);
		return true;
	}

	public int getTotalTime() {
		// Matches the three worked(1) calls made by connectionMessage, getAppListMessage and
		// getRootPath; socketConnection reports no work.
		return 3;
	}
	
	/**
	 * Runs the Windows tasklist command and returns true when any output line starts with
	 * Broker.exe. Any exception yields false, and the finally block closes the output stream and
	 * destroys the process.
	 */
	private boolean isBrokerRunning() {
		Process process = null;
		String task = "Broker.exe";
		try  {
		    process = Runtime.getRuntime().exec("tasklist"); 
		    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		    String line;
		    while ((line = reader.readLine()) != null) {
		        if (line.startsWith(task)) {
		        	return true;
		        }
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    if (process != null) {
		        try {
		            process.getInputStream().close();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        process.destroy();
		    }
		}
		return false;
	}
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
		InterruptedException {		
		
		// With a broker already running, the job clears the application list and target device,
		// resets the record state to 0 and returns without connecting or stopping the server.
		if(isBrokerRunning()) {
			AnalyzerUtil.openMessageBox(33, CommunicatorLabels.CommunicatorManagerLostConnectionLabel,
					CommunicatorMessages.CommunicatorManagerBrokerAlreadyRunning);
			ApplicationListDelegator.getInstance().clearAppList();
			ApplicationListDelegator.getInstance().clearTargetDevice();
			CommunicatorManager.getInstance().setRecordState(0);
			return;
		}
		
		CommunicatorManager com = CommunicatorManager.getInstance();
		timeout = AnalyzerPlugin.getDefault().getPreferenceStore().getInt("resend message period");
		
		if(null == com.getCommunicatorSocket() || false == com.getCommunicatorSocket().isRunning() || 
				null == com.getBroker()) {
			com.connectTarget();
		}
		
		com.setMsgOrder(3); 
		
		// Because && short-circuits, a failing step skips the rest. An empty app list skips the
		// root-path request without showing any message.
		if(true == socketConnection(monitor) && true == connectionMessage(monitor)
				&& true == getAppListMessage(monitor) && false == com.getAppList().isEmpty()
				&& true == getRootPath(monitor)) {
			syncUISetApp();
		}
		
		// Runs on success and failure alike, after any stop already done by a failing step.
		com.stopServer();
		monitor.done();
	}
	
	/**
	 * Polls isSocketConnected without sleeping, so timeout here counts checks, not time. At zero
	 * it shows an error specific to Target or to the emulator.
	 */
	private boolean socketConnection(IProgressMonitor monitor) {				
		int retryCount = timeout;
		
		while(true) {
			if(true == CommunicatorUtil.isSocketConnected()) {
				return true;
			}
			
			retryCount--;	
			
			if(monitor.isCanceled()) {
				syncUIState(monitor);				
				return false;
			}
			
			if(0 == retryCount) {
				if("Target".equals(CommunicatorManager.getInstance().getTargetDevice())) {
					syncUIRun(monitor, CommunicatorLabels.RetrieveProcessorsConnectionErrorLabel, CommunicatorMessages.RetrieveProcessorsConnectionErrorMessage);
				} else {
					syncUIRun(monitor, CommunicatorLabels.RetrieveProcessorsConnectionErrorLabel, CommunicatorMessages.RetrieveProcessorsEmulatorConnectionErrorMessage);
				}
				return false;
			}			
		}
	}
	
	/**
	 * Stops the server before showing the box. syncExec makes the job wait until the runnable
	 * finishes on the UI thread.
	 */
	private void syncUIRun(IProgressMonitor monitor, final String title, final String message)
	{		
		CommunicatorManager com = CommunicatorManager.getInstance();
		com.setMsgOrder(3);
		com.stopServer();
		
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				AnalyzerUtil.openMessageBox(33, title, message);
			}
		});
		
		monitor.done();
	}
	
	/**
	 * Sets record state 1 on the UI thread, but only when the manager's list is non-null and
	 * non-empty.
	 */
	private void syncUISetApp() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				ArrayList<AppLists> applist = CommunicatorManager.getInstance().getAppList();				
				if(null != applist && 0 < applist.size()) {					
					CommunicatorManager.getInstance().setRecordState(1);
				}
			}
		});
	}
	
	/**
	 * Cancel path: stops the server, resets the record state to 0 on the UI thread, then closes
	 * the monitor.
	 */
	private void syncUIState(IProgressMonitor monitor) {		
		CommunicatorManager com = CommunicatorManager.getInstance();
		com.stopServer();
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				CommunicatorManager.getInstance().setRecordState(0);
			}
		});
		
		monitor.done();
	}	
}
