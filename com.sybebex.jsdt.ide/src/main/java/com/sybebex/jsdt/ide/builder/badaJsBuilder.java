/*
 * Runs as the incremental project builder. Each build clears this plug-in's markers, opens and
 * clears a build console, and checks that the project's property store has an SDK path and a model
 * name. If either is empty, it prints an error line, adds one error marker to the project and
 * returns null; otherwise it returns the project's referenced projects. clean only removes the
 * same marker type.
 */
package com.sybebex.jsdt.ide.builder;

import com.sybebex.ide.core.OspPropertyStore;
import com.sybebex.ide.utils.MessageConsoleDisplayer;
import com.sybebex.ide.utils.WorkspaceUtils;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchPlugin;

public class badaJsBuilder extends IncrementalProjectBuilder {

	public static final String BUILDER_ID = "com.sybebex.jsdt.ide.badaJsBuilder";
	private boolean fBuildErrOccured;
	
	@Override
	protected IProject[] build(int kind, Map args, IProgressMonitor monitor)
			throws CoreException {	
		
		IProject project = getProject();
		
		OspPropertyStore store = new OspPropertyStore( project);
		// Deletes markers of this type, subtypes included, at depth zero, so only markers on the
		// project resource itself are removed before the checks run.
		project.deleteMarkers( "com.sybebex.jsdt.ide.badaJsMarker", true, 0 );

		String SDKRoot = store.getSdkPath();
		String modelName = store.getModel();
		IWorkbenchWindow[] pages = WorkbenchPlugin.getDefault().getWorkbench().getWorkbenchWindows();
		if (pages.length > 0) {
			System.out.println(pages[0]);
		}
		MessageConsoleDisplayer myConsole = null; 
	        myConsole = new MessageConsoleDisplayer("bada JavaScript Build Information");
	        myConsole.clearConsole();
	        
	        WorkspaceUtils.ActiveConsoleView(myConsole.getConsole());
	   
		myConsole.println( "\n**** Build Information for project "+project.getName()+" ****\n");

		// The SDK path is checked before the model, so a project missing both gets only the SDK
		// error and a single marker.
		if (SDKRoot.equals("")){
			myConsole.println( "Error: SDK Root");
			IMarker marker = project.createMarker("com.sybebex.jsdt.ide.badaJsMarker");
			// The marker carries a message, error severity, a categoryId of 10 and the source id
			// "JSDT".
			String[] attr = { IMarker.MESSAGE, IMarker.SEVERITY, "categoryId", IMarker.SOURCE_ID };
			Object[] vals = { "Error: TEST", new Integer(IMarker.SEVERITY_ERROR),
			new Integer(10),
			"JSDT" };
			marker.setAttributes(attr, vals);
	        return null;
		}
		
		if (modelName.equals("")){			
			myConsole.println( "Error: Model Name");
			IMarker marker = project.createMarker("com.sybebex.jsdt.ide.badaJsMarker");
			String[] attr = { IMarker.MESSAGE, IMarker.SEVERITY, "categoryId", IMarker.SOURCE_ID };
			Object[] vals = { "Error: TEST", new Integer(IMarker.SEVERITY_ERROR),
			new Integer(10),
			"JSDT" };
			marker.setAttributes(attr, vals);
	        return null;
		}

		// Returning the referenced projects asks the build system to supply their deltas on the
		// next build.
		return project.getReferencedProjects();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IncrementalProjectBuilder#clean(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected void clean(IProgressMonitor monitor) throws CoreException {
		super.clean(monitor);	
		IProject project = getProject();
        //delete marker on this project
        project.deleteMarkers( "com.sybebex.jsdt.ide.badaJsMarker", true, 0 );
	}
}
