/*
 * Starts a MemoryFreeThread and shows a fixed-length progress display alongside it: ten steps of
 * one second each, about ten seconds, regardless of when the thread ends.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.nl.AnalyzerLabels;
import com.sybebex.performanceanalyzer.nl.AnalyzerMessages;
import com.sybebex.performanceanalyzer.threads.MemoryFreeThread;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class MemoryFreeProgress implements IRunnableWithProgress {
	
	private int totalWork = 10;
	private int sleepTime = 1000;
	
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		monitor.beginTask(AnalyzerLabels.CLEAR_DATA, totalWork); 
		monitor.setTaskName(AnalyzerMessages.CLEAR_DATA_MESSAGE);
		
		Thread thread = new Thread(null, new MemoryFreeThread(), "memory free thread");
		thread.start();		
		
		for(int i=0; i<totalWork; i++) {
			// Cancel returns at once without calling done, and nothing here stops the started
			// thread.
			if(monitor.isCanceled()) {
				return;
			}
			
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			monitor.worked(1);
		}
		
		monitor.done();
	}
}
