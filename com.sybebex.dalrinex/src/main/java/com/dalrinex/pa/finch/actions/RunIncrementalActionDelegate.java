/*
 * Tracks the workbench selection and enables the bound action only while that selection is
 * non-empty. When the action runs, the selection is reduced to workspace projects, their combined
 * source line count is checked against a 500,000 limit, and one incremental analysis job is
 * scheduled per project. The jobs share the delegate's jobsRunning counter, and the last job to
 * finish clears the stored selection. init(IAction) has to run before selectionChanged, because
 * selectionChanged dereferences runAction.
 */
package com.dalrinex.pa.finch.actions;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.FinchJob;
import com.dalrinex.pa.finch.builder.FinchWorker;
import com.dalrinex.pa.finch.builder.PropertiesFileAuditor;
import com.dalrinex.pa.finch.builder.ResourceUtils;
import com.dalrinex.pa.finch.builder.WorkItem;
import com.dalrinex.pa.finch.util.FileLineCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.model.ICContainer;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionDelegate;

@SuppressWarnings("restriction")
public class RunIncrementalActionDelegate extends ActionDelegate implements IWorkbenchWindowActionDelegate {

	public ISelection		selection;
	/**
	 * Set to the number of scheduled projects before any job starts. Each job decrements it under
	 * the delegate's monitor, and the job that reaches zero clears the selection.
	 */
	private volatile int	jobsRunning;	// multiple jobs
	
	public List<IProject> projects = null;
	public IContainer fContainer;
	
	/**
	 * Static, so all instances share it; every structured-selection run replaces it with a fresh
	 * empty map.
	 */
	public static Map<String, String>	buildConfDir;
	public static String xmlOutputDir;
	
	/**
	 * Holds the total from the most recent checkLineNumber call; the error dialog reads it from
	 * its inner runnable.
	 */
	public int tot_line;
	
	@Override
	public void dispose() {
		// Nothing to do here
	}
	
	@Override
	public void init(IWorkbenchWindow window) {
		// Nothing to do here
	}
	
	/**
	 * Assigned by init(IAction); selectionChanged calls setEnabled on it, so a selection change
	 * before init would throw a NullPointerException.
	 */
	public IAction runAction;	
	@Override
	/**
	 * Initialize action from goal extension point
	 */
	public void init(IAction action) {
		this.runAction = action;
		
		// either no selection or one single file or multiple selection
		if(this.selection == null || this.selection.isEmpty()) {
			this.runAction.setEnabled(false);
		} else { // one single file or multiple files
			runAction.setEnabled(true);
		}
	}

	protected void work(IProject project, List<WorkItem> resources) {
		// Each call creates a separate user-visible job; schedule returns at once, so run never
		// waits for the analysis.
		FinchJob runFinch = new StartedFromViewJob3("Find bugs in " + project.getName() + "...", project, resources);
		runFinch.setUser(true);
		runFinch.schedule(); // starts as soon as possible
	}

	private final class StartedFromViewJob3 extends FinchJob {

		private final List<WorkItem>	resources;
		private final IProject			project;

		private StartedFromViewJob3(String name, IProject project, List<WorkItem> resources) {
			super(name, project);
			this.resources = resources;
			this.project = project;
		}

		@Override
		protected void runWithProgress(IProgressMonitor monitor) throws CoreException {
			// Run Finch incrementally on the project
			FinchWorker worker = new FinchWorker(this.project, monitor, true);


			checkPerspective();
			
			// Locking the JVM-wide Object.class monitor makes every job that uses this lock run
			// worker.work one at a time, even though the jobs are scheduled in parallel.
			synchronized (Object.class) {
				worker.work(this.resources);
			}

			// If all projects are scanned, selection is cleared.
			synchronized (RunIncrementalActionDelegate.this) {
				// Decrementing under the lock keeps two jobs that finish together from losing an
				// update; with three projects the count goes 3, 2, 1, 0, and only the last job
				// clears the selection.
				jobsRunning--;
				if(jobsRunning==0) {
					// With the selection null, run returns immediately until selectionChanged
					// supplies a new one, but the action's enabled state is left unchanged.
					RunIncrementalActionDelegate.this.selection = null;
				}
			}

		}
	}

	@Override
	/**
	 * Run Finch action from context menu
	 */
	public void run(IAction action) {

		// has no selection, nothing is done
		if(this.selection == null || this.selection.isEmpty()) {
			return;
		}

		// multi-selected files handler
		if (this.selection instanceof IStructuredSelection) {
			this.projects	= new LinkedList< IProject>();

			IStructuredSelection sSelection = (IStructuredSelection) this.selection;
			
			// if the selection is empty do nothing
			if (this.selection.isEmpty()) {
				return;
			}
			
			IContainer container	= null;
			this.buildConfDir			= new HashMap<String, String>();
			
			// Collect the project of every selected resource or C element
			if (this.selection instanceof IStructuredSelection) {
				IStructuredSelection sel = (IStructuredSelection) this.selection;
				for (Iterator<?> iterator = sel.iterator(); iterator.hasNext();) {
					Object obj = iterator.next();
					if (obj instanceof ICElement) {
						if (obj instanceof ICContainer || obj instanceof ICProject) {
							// C containers and projects map to their own underlying resource,
							// while other C elements map to the parent folder of their resource.
							container = (IContainer) ((ICElement) obj)	.getUnderlyingResource();
						} else {
							IResource res = ((ICElement) obj).getResource();
							if (res != null) {
								container = res.getParent();
							}
						}
					} else if (obj instanceof IResource) {
						IResource resource = ((IResource) obj);
						if (resource instanceof IContainer) {
							container = (IContainer) resource;
						} else {
							container = resource.getParent();
						}
					} else {
						container = null;
					}
					// fContainer keeps the last non-null container, so an item that yields none
					// adds the project of an earlier item again. The project-keyed map built below
					// holds each project only once.
					if (container != null) {
						this.fContainer = container;
					}
					if (this.fContainer != null) {
						this.projects.add(this.fContainer.getProject());
					}
				}
			}
			
			// The projects themselves are re-wrapped as a selection, so the analysis is grouped by
			// whole project rather than by the individual files selected.
			StructuredSelection sel	= new StructuredSelection(this.projects.toArray());
			Map<IProject, List<WorkItem>> projectMap = ResourceUtils.getResourcesPerProject(sel);

			// The count is set before any job is scheduled, so no job can decrement an incomplete
			// total.
			this.jobsRunning				= projectMap.size();	// the number of project to be run
			FinchWorker.mapNumber	= projectMap.size();	// the number of project to be updated

			// On rejection the counters are already set but no job is scheduled, so jobsRunning
			// never reaches zero and the selection stays stored.
			if(!this.checkLineNumber(projectMap)) {
				return;
			}
			
			for (Map.Entry<IProject, List<WorkItem>> e : projectMap.entrySet()) {
				// Add builder
				PropertiesFileAuditor.addBuilderToProject(e.getKey());
				this.work(e.getKey(), e.getValue());
			}

		// single-selected file handler
		} else if (this.selection instanceof TextSelection) {
			IWorkbenchPage page = Activator.getActiveWorkbenchWindow().getActivePage();
			IEditorPart part = page.getActiveEditor();
			IEditorInput input	= part.getEditorInput();
			String name			= input.getName();
			String tooltip		= input.getToolTipText();

			System.out.println("name=" + name);
			System.out.println("tooltip=" + tooltip);

			// ignore outside projects (e.g. /usr, /opt, /lib, ...)
			if(tooltip.indexOf("/") <= 0) {
				return;
			}

			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(tooltip.substring(0, tooltip.indexOf("/")));
			ArrayList<WorkItem> resources = new ArrayList<WorkItem>();

			this.jobsRunning				= 1;	// the number of project to be run
			FinchWorker.mapNumber	= 1;	// the number of project to be updated

			// Convert IResouce to WorkItem which contains properties
			resources.add(ResourceUtils.getWorkItem(project));

			// Add our builder to the project.
			PropertiesFileAuditor.addBuilderToProject(project);

			this.work(project, resources);
		}			

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if(this.selection == null || this.selection.isEmpty()) {
			this.runAction.setEnabled(false);
		} else { // one single file or multiple files
			this.runAction.setEnabled(true);
		}
	}

	/**
	 * Adds up the line counts of each project's filesystem location. A project whose count throws
	 * is logged and contributes nothing, and only a total strictly above 500,000 is rejected, so
	 * exactly 500,000 passes.
	 */
	public boolean checkLineNumber(Map<IProject, List<WorkItem>> projectMap) {
		this.tot_line = 0;
		
		for (Map.Entry<IProject, List<WorkItem>> e : projectMap.entrySet()) {
			IProject project = e.getKey();
			
			String projectPath = project.getLocation().toOSString();
			
			try {
				FileLineCounter fcounter = new FileLineCounter();
				this.tot_line += fcounter.countFileLine(projectPath);
				System.out.println("File line counting success.");
			} catch (Exception e1) {
				System.out.println("File line counting failed.");
				System.out.println(e1);
			}
			
		}
		
		System.out.println("Total line is " + this.tot_line);
		
		Display display = PlatformUI.getWorkbench().getDisplay();
		
		if(this.tot_line > 500000) {
			// syncExec runs the dialog on the display thread and blocks until the user closes it,
			// so false is returned only after the dialog is dismissed.
			display.syncExec(new Runnable() {
				public void run() {
					MessageDialog.openError(Activator.getActiveWorkbenchWindow().getShell(), "Check potential bugs", new StringBuilder("Total line number(").append(tot_line).append(") is over 500,000").toString());	 
				}
			});
			
			return false;
		}
		
		return true;
	}

}
