/*
 * Shows the progress of a file upload of known size while another thread reports it:
 * setCurrentTransferedSize adds bytes, and stopProgress, stopTransferFile or
 * stopTransferFileByError end the wait. run polls every 100 ms, names the task with the byte
 * counts and turns the percentage done into work units out of the 100 that getTotalTime declares.
 * All shared fields are read and written under the object's lock.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.CommunicatorManager;
import com.sybebex.performanceanalyzer.model.ICommunicatorJob;
import com.sybebex.performanceanalyzer.nl.CommunicatorLabels;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class UploadDofProgress implements ICommunicatorJob {
	private boolean run = true;
	private long totalFileSize;
	private long totalTransferedSize = 0;
	private DecimalFormat decimalFormat;

	public UploadDofProgress(long size) {
		totalFileSize = size;
		totalTransferedSize = 0L;
		decimalFormat = new DecimalFormat();
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setGroupingSeparator(',');
		decimalFormat.setDecimalFormatSymbols(dfs);
	}

	/**
	 * True while the loop should continue; a file size of 0 makes it false at once, so
	 * __getNewRate is never reached with a zero divisor.
	 */
	private boolean __exitLoop() {
		synchronized (this) {
			return run && totalTransferedSize < totalFileSize;
		}
	}

	private double __getNewRate() {
		synchronized (this) {
			return ((double) totalTransferedSize / totalFileSize) * 100.0;
		}
	}

	private String __getTaskName() {
		synchronized (this) {
			return decimalFormat.format(totalTransferedSize) + " / " + decimalFormat.format(totalFileSize) + " byte(s)";
		}
	}

	private boolean __isTransferDone() {
		synchronized (this) {
			return totalTransferedSize >= totalFileSize;
		}
	}

	@Override
	public String getJobDescription() {
		return CommunicatorLabels.UploadDofProgressJobDescription;
	}

	@Override
	public String getJobName() {
		return CommunicatorLabels.UploadDofProgressJobName;
	}

	@Override
	public int getTotalTime() {
		return 100;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		int rate = 0;

		while (__exitLoop()) {
			monitor.setTaskName(__getTaskName());

			// With 500 of 2000 bytes done the rate is 25, so 25 units are reported; equal or lower
			// later values report nothing, so the total work never goes back.
			int new_rate = (int) __getNewRate();
			if (new_rate > rate) {
				monitor.worked(new_rate - rate);
				rate = new_rate;
			}
			monitor.subTask(CommunicatorLabels.UploadDofProgressSubTaskName);

			if (monitor.isCanceled()) {
				// On cancel the record state is set to 1 later on the UI thread, and the server is
				// stopped here.
				setSyncRecordState(1);
				CommunicatorManager.getInstance().stopServer();
				break;
			}

			if (__isTransferDone())
				monitor.done();
			Thread.sleep(100);
		}

		monitor.setTaskName(__getTaskName());
		monitor.done();
	}

	public void setCurrentTransferedSize(long size) {
		synchronized (this) {
			totalTransferedSize += size;
		}
	}

	private void setSyncRecordState(int state){
		final int temp = state;
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				CommunicatorManager.getInstance().setRecordState(temp);
			}
		});
	}

	public void stopProgress() {
		synchronized (this) {
			totalTransferedSize = totalFileSize;
		}
	}

	public void stopTransferFile() {
		synchronized (this) {
			run = false;
		}
	}

	/**
	 * An empty message stops the loop without opening an error dialog.
	 */
	public void stopTransferFileByError(String message) {
		synchronized (this) {
			run = false;
		}

		if (!message.isEmpty()) {
			final String strMsg = message;
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public synchronized void run() {
					MessageDialog.openError(null, CommunicatorLabels.UploadDofProgressErrorLabel, strMsg);
				}
			});
		}
	}
}
