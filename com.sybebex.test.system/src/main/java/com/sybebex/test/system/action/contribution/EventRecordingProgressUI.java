/*
 * Shows a background job for as long as recording is active. startRecordUI schedules a job that
 * polls the shared status in SystemTestActionContributor every 10 ms and ends with an OK status
 * once the status is no longer RECORD or RERECORD. A listener then asks the job manager to cancel
 * the job family keyed by jobId. SystemTestActionContributor calls startRecordUI each time it
 * applies the RECORD status.
 */
package com.sybebex.test.system.action.contribution;

import com.sybebex.system.SystemTestConstants;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class EventRecordingProgressUI {

	/**
	 * Lazily created single instance returned by instance().
	 */
	private static EventRecordingProgressUI progressUI = null;
	private static final String jobId = "com.sybebex.test.system.recordMessage";

	public static EventRecordingProgressUI instance(){
		if(progressUI == null){
			progressUI = new EventRecordingProgressUI();
		}
		return progressUI;
	}
	
	class BogusProgressJob extends Job{

		public BogusProgressJob(final String name){
			// The job is named with jobId, whatever name is passed in.
			super(jobId);
		}
		

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// keep running while recording is active
			while(SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RECORD ||
					SystemTestActionContributor.getActionStatus() == SystemTestConstants.STATUS_RERECORD){
				try {
					// The 10 ms sleep keeps the loop from spinning. An interrupt is printed and
					// the loop goes on, so only a status change ends the job.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			monitor.done();
			return Status.OK_STATUS;
		}
		
	}

	public void startRecordUI(){
		Job job =  new BogusProgressJob("com.sybebex.test.system.recordMessage");
		job.addJobChangeListener(new JobChangeAdapter() {
			public void done(IJobChangeEvent event) {
				// The cancel runs only when the job finished with an OK result, which is the only
				// result run returns.
				if (event.getResult().isOK())
					removeJob();
		}});
		job.schedule();
	}
	
	private void removeJob(){
		IJobManager manager = Job.getJobManager();
		manager.cancel(jobId);
		
	}

}
