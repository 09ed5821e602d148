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

/**
 * Action that scans the projects behind the current selection, running the worker with its
 * incremental flag false; the incremental variant passes true.
 */
@SuppressWarnings("restriction")
public class RunIWorkbenchWindowActionDelegate extends ActionDelegate implements IWorkbenchWindowActionDelegate {

	public ISelection		selection;
	/**
	 * Set to the number of projects before any job is scheduled; each job decrements it once after
	 * its work, and the job that brings it to zero clears the stored selection.
	 */
	private volatile int	jobsRunning;	// multiple jobs
	
	public List<IProject> projects = null;
	public IContainer fContainer;
	
	/**
	 * Static, so it is shared by every instance; each structured-selection run replaces it with a
	 * new empty map.
	 */
	public static Map<String, String>	buildConfDir;
	public static String xmlOutputDir;
	
	public int tot_line;
	
	@Override
	public void dispose() {
		// Nothing to do here
	}
	
	@Override
	public void init(IWorkbenchWindow window) {
		// Nothing to do here
	}
	
	public IAction runAction;	
	@Override
	/**
	 * Initialize action from goal extension point
	 */
	public void init(IAction action) {
		// The action starts disabled unless a non-empty selection was already recorded by
		// selectionChanged.
		this.runAction = action;
		
		// either no selection or one single file or multiple selection
		if(this.selection == null || this.selection.isEmpty()) {
			this.runAction.setEnabled(false);
		} else { // one single file or multiple files
			runAction.setEnabled(true);
		}
	}

	protected void work(IProject project, List<WorkItem> resources) {
		// One job per project; the name is what the progress view shows.
		FinchJob runFinch = new StartedFromViewJob2("Find bugs in " + project.getName() + "...", project, resources);
		// A user job, so the platform reports its progress to the user instead of running it
		// silently.
		runFinch.setUser(true);
		runFinch.schedule(); // starts as soon as possible
	}

	private final class StartedFromViewJob2 extends FinchJob {

		private final List<WorkItem>	resources;
		private final IProject			project;

		private StartedFromViewJob2(String name, IProject project, List<WorkItem> resources) {
			super(name, project);
			this.resources = resources;
			this.project = project;
		}

		@Override
		protected void runWithProgress(IProgressMonitor monitor) throws CoreException {
			// Run Finch on the project
			FinchWorker worker = new FinchWorker(this.project, monitor, false);


			checkPerspective();
			
			// Object.class is one monitor for the whole JVM, so workers from all scheduled jobs,
			// including those of the incremental action, run one at a time.
			synchronized (Object.class) {
				worker.work(this.resources);
			}

			// If all projects are full scanned, selection is cleared.
			synchronized (RunIWorkbenchWindowActionDelegate.this) {
				jobsRunning--;
				if(jobsRunning==0) {
					RunIWorkbenchWindowActionDelegate.this.selection = null;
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
		if(selection == null || selection.isEmpty()) {
			return;
		}
		
		// multi-selected files handler
		if (selection instanceof IStructuredSelection) {
			// Rebuilt on every run with one entry per selected element, so the same project can
			// appear more than once.
			projects	= new LinkedList< IProject>();

			IStructuredSelection sSelection = (IStructuredSelection) selection;
			
			// if the selection is empty do nothing
			if (selection.isEmpty()) {
				return;
			}
			
			IContainer container	= null;
			buildConfDir			= new HashMap<String, String>();
			
			// Collect the project of every selected resource or C element
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection sel = (IStructuredSelection) selection;
				for (Iterator<?> iterator = sel.iterator(); iterator.hasNext();) {
					Object obj = iterator.next();
					if (obj instanceof ICElement) {
						if (obj instanceof ICContainer || obj instanceof ICProject) {
							// For C containers and projects the underlying resource is the
							// container itself; other C elements map to the folder holding their
							// resource.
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
					// An element that yields no container reuses the last container found.
					if (container != null) {
						this.fContainer = container;
					}
					if (this.fContainer != null) {
						projects.add(this.fContainer.getProject());
					}
				}
			}
			
			// Only projects are passed on, so the per-project map is keyed by project, one entry
			// each, whatever files were picked.
			StructuredSelection sel	= new StructuredSelection(projects.toArray());
			Map<IProject, List<WorkItem>> projectMap = ResourceUtils.getResourcesPerProject(sel);

			// Counts are set before scheduling so no finishing job can decrement ahead of them.
			jobsRunning				= projectMap.size();	// the number of project to be run
			FinchWorker.mapNumber	= projectMap.size();	// the number of project to be updated

			// Over the line limit nothing is scheduled and no builder is added.
			if(!this.checkLineNumber(projectMap)) {
				return;
			}
			
			for (Map.Entry<IProject, List<WorkItem>> e : projectMap.entrySet()) {

				// Add builder
				PropertiesFileAuditor.addBuilderToProject(e.getKey());
				// The builder is added before the job for that project is scheduled.
				this.work(e.getKey(), e.getValue());
			}

		// single-selected file handler
		} else if (selection instanceof TextSelection) {
			// Editor case: the project comes from the first segment of the editor input's tooltip,
			// and the whole project is scanned, not just the open file.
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

			// Tooltip "proj/src/a.c" gives project "proj"; a tooltip without '/' or starting with
			// '/' was ignored above.
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(tooltip.substring(0, tooltip.indexOf("/")));
			ArrayList<WorkItem> resources = new ArrayList<WorkItem>();

			jobsRunning				= 1;	// the number of project to be run
			FinchWorker.mapNumber	= 1;	// the number of project to be updated

			// Convert IResouce to WorkItem which contains properties
			resources.add(ResourceUtils.getWorkItem(project));

			// Add our builder to the project.
			PropertiesFileAuditor.addBuilderToProject(project);

			work(project, resources);
		}			

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
		if(this.selection == null || this.selection.isEmpty()) {
			runAction.setEnabled(false);
		} else { // one single file or multiple files
			runAction.setEnabled(true);
		}
	}

	/**
	 * Sums the lines of every project location; a project whose count throws adds 0. Example:
	 * 300,000 + 250,000 = 550,000 is rejected, while exactly 500,000 passes.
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
			// syncExec runs the dialog on the UI thread and waits for it to close before returning
			// false.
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
