/*
 * Job that sums the line counts under each project's location and warns in an error dialog when
 * the total exceeds 500,000. Each project is counted with a new FileLineCounter. A failing project
 * is printed and adds nothing to the total. The job always returns OK status, so going over the
 * limit only warns.
 */
package com.dalrinex.pa.finch.actions;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.builder.WorkItem;
import com.dalrinex.pa.finch.util.FileLineCounter;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class LineCounterJob extends Job{

	public static boolean condition;
	private Map<IProject, List<WorkItem>> projectMap;

	public LineCounterJob(String name, Map<IProject, List<WorkItem>> projectMap) {
		super(name);
		this.projectMap = projectMap;		
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		int tot_line = 0;
		
		for(Map.Entry<IProject, List<WorkItem>> e : projectMap.entrySet()){
			// getLocation gives the project's file-system path, which is passed to the counter as
			// an OS string.
			String projectPath = e.getKey().getLocation().toOSString();			
			try{
				FileLineCounter counter = new FileLineCounter();
				// An exception here leaves the total unchanged and moves on to the next project.
				tot_line += counter.countFileLine(projectPath);
				System.out.println("File line counting success.");
			}
			catch(Exception ex){
				System.out.println("File line counting failed.");
				System.out.println(ex);
			}
		}
		
		System.out.println("Total line is "+tot_line);

		Display d0 = PlatformUI.getWorkbench().getDisplay();
		
		// Strictly greater, so exactly 500,000 lines shows no dialog.
		if(tot_line > 500000)
		{
			// openError is modal and runs under syncExec, so this job stays blocked until the user
			// closes the dialog.
			d0.syncExec( new Runnable()
		    {
		    	public void run()
		    	{
		    		MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(),
		    		"Check potential bugs","Total line number is over 500,000");
		    	}
		    });	
		}
		return Status.OK_STATUS;
	}	
}
