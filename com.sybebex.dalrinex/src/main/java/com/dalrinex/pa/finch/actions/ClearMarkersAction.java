/*
 * Finch action that clears check markers from the selected work items with a ClearMarkersJob and
 * refreshes the viewer after the job ends. Its checkLineNumber override returns true for every
 * input.
 */
package com.dalrinex.pa.finch.actions;

import com.dalrinex.pa.finch.FinchJob;
import com.dalrinex.pa.finch.builder.WorkItem;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

public class ClearMarkersAction extends RunFinchActionDelegate {

	/**
	 * Schedules the clearing job interactively, so this method returns before any markers are
	 * removed.
	 */
	@Override
	protected void work(IProject project,final List<WorkItem> resources) {
		FinchJob job = new ClearMarkersJob(project,resources);
		job.addJobChangeListener(new JobChangeAdapter(){
			// Runs when the job finishes, so the viewer refresh follows the marker removal and the
			// result save.
			@Override
			public void done(IJobChangeEvent event) {
				refreshViewer(resources);
			}			
		});
		job.scheduleInteractive();		
	}

	/**
	 * Returns true for every map without reading it.
	 */
	@Override
	public boolean checkLineNumber(Map<IProject, List<WorkItem>> project_ListMap) {
		return true;
	}


}
