/*
 * Background job that strips markers from each work item, then shows Activator.bugout in the scan
 * view and saves the results. runWithProgress clears items one progress unit each, checks the
 * perspective, and resets bugProjectsMap. It then passes the results to the scan view on the UI
 * thread. When bugout is null, the view receives StructuredSelection.EMPTY instead of a selection
 * wrapping an empty array.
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

final class ClearMarkersJob2 extends FinchJob {
	private final List<WorkItem> resources;
	/**
	 * Null until runWithProgress runs; each run replaces it with a new empty map.
	 */
	public Map <String, List<BugInstance>>  bugProjectsMap = null;

	ClearMarkersJob2(IProject project,List<WorkItem> resources) {
		super("Removing Potential bug check results",project);
		this.resources = resources;
	}

	protected void runWithProgress(IProgressMonitor monitor) throws CoreException {
		// One unit of work per item, so five items report progress up to 5 of 5.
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
        
        IWorkbenchWindow window = FinchWorker.getWindow();
        final IWorkbenchPage page = window.getActivePage();
        
		
		Display d0 = PlatformUI.getWorkbench().getDisplay();
		// syncExec blocks this job until the view update returns, which keeps the save strictly
		// after it.
		d0.syncExec( new Runnable()
	    {
			public void run()
	    	{
				// A scan view that is not open yields null, and no update is sent.
				IViewPart local = page.findView("com.dalrinex.pa.finch.treeviewer.ScanView");
				if (local != null){
					ISelectionListener listener = (ISelectionListener) local;
					// The scan view is cast to ISelectionListener and sent the results as a
					// selection change whose source is the view itself.
					listener.selectionChanged(local, Activator.bugout == null ? StructuredSelection.EMPTY : new StructuredSelection(Activator.bugout));
				}				
	    	}
	    });
		
		//Save result
		Activator.saveResultToMemento();
	}

	
	
}
