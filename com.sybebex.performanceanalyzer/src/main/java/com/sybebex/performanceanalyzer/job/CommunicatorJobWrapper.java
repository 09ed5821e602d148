/*
 * Adapts an ICommunicatorJob to an Eclipse Job so it runs in the background under the wrapped
 * job's name. run raises priority to INTERACTIVE, opens the monitor with the job's getTotalTime as
 * total work, delegates to the job, and closes the monitor in finally.
 */
package com.sybebex.performanceanalyzer.job;

import com.sybebex.performanceanalyzer.model.ICommunicatorJob;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CommunicatorJobWrapper extends Job {
	private ICommunicatorJob actionJob = null;
	
	public CommunicatorJobWrapper() {
		super(null);
		actionJob = null;
	}
	public CommunicatorJobWrapper( ICommunicatorJob job ) {
		super( job.getJobName() );
		actionJob = job;
	}
	
	public IStatus run(IProgressMonitor monitor) {		
		IStatus returnValue = Status.OK_STATUS;
		
		this.setPriority(INTERACTIVE);
		
		monitor.beginTask(actionJob.getJobName(), actionJob.getTotalTime()); 
		monitor.setTaskName(actionJob.getJobDescription());
		
		// Both checked exceptions are only printed, so the result stays OK_STATUS unless the
		// monitor was canceled.
		try {
			actionJob.run( monitor );
		} catch (InvocationTargetException ex) {
			System.out.println( "invocation exception" + ex.getMessage() );
		} catch( InterruptedException e ) {
			System.out.println( "interrupted exception" + e.getMessage() );
		} finally {
			monitor.done();
		}
		
		if( monitor.isCanceled() ) {
			returnValue = Status.CANCEL_STATUS;
		}

		return returnValue;
	}

}
