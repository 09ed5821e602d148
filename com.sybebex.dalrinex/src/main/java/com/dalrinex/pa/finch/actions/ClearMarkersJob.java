/*
 * Background job that removes markers from each work item, then shows the current Activator.bugout
 * results in the scan view and saves them. runWithProgress clears items one progress unit each,
 * checks the perspective, and resets bugProjectsMap to an empty map. It then updates the scan view
 * on the UI thread and saves the results last.
 */
package com.dalrinex.pa.finch.actions;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.FinchJob;
import com.dalrinex.pa.finch.builder.FinchWorker;
import com.dalrinex.pa.finch.builder.WorkItem;
import com.dalrinex.pa.finch.model.BugInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

final class ClearMarkersJob extends FinchJob {
	private final List<WorkItem> resources;
	/**
	 * Null until runWithProgress runs, then replaced with a new empty map on each run.
	 */
	public Map <String, List<BugInstance>>  bugProjectsMap = null;

	ClearMarkersJob(IProject project,List<WorkItem> resources) {
		super("Removing Potential bug check results",project);
		this.resources = resources;
	}

	protected void runWithProgress(IProgressMonitor monitor) throws CoreException {
		// Total work equals the item count, so three items report 1, 2, then 3 of 3 as each one is
		// cleared.
		monitor.beginTask(getName(),resources.size());
		for (WorkItem res:resources){
			monitor.subTask(res.getName());
			
			res.clearMarkers(false);
			monitor.worked(1);
		}
		checkPerspective();
		bugProjectsMap = new HashMap <String,List<BugInstance>>();
        try { Thread.sleep(1); }
        catch (InterruptedException e) { e.printStackTrace(); }
        
        // The page is held in a final local so the anonymous Runnable below can read it.
        IWorkbenchWindow window = FinchWorker.getWindow();
        final IWorkbenchPage page = window.getActivePage();
        
		
		Display d0 = PlatformUI.getWorkbench().getDisplay();
		// syncExec runs the view update on the display thread and blocks this job until it
		// returns, so the save below always follows the update.
		d0.syncExec( new Runnable()
	    {
			public void run()
	    	{
				// findView returns null when the scan view is not open in the active page, and the
				// update is then skipped.
				IViewPart local = page.findView("com.dalrinex.pa.finch.treeviewer.ScanView");
				if (local != null){
					ISelectionListener listener = (ISelectionListener) local;
					// The view is treated as a selection listener and sent the results as a
					// selection, with itself as the source; a null bugout becomes an empty array.
					listener.selectionChanged(local, new StructuredSelection(Activator.bugout == null ? new BugInstance[0] : Activator.bugout));
				}				
	    	}
	    });
		
		Activator.saveResultToMemento();
	}

	
	
}
