/*
 * Adds workspace helpers on top of the shared WorkspaceUtils. refreshOSPProjects walks every
 * workspace project and passes each accessible one, meaning it exists and is open, to
 * refreshOspProject, which hands it on to updateProjectExploreView. getAction looks up a
 * contributed action by id in the first workbench window.
 */
package com.sybebex.jsdt.ide.utils;

import com.sybebex.ide.utils.WorkspaceUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.PluginActionSet;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.registry.IActionSet;

public class JsWorkspaceUtils extends WorkspaceUtils {
	
	public static void refreshOSPProjects () 
    {
   		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();

   		for ( int i=0; i<projects.length; i++) 
   		{
   			if (projects [i].getProject ().isAccessible ())
   				refreshOspProject (projects [i].getProject ());
   		}    
    }
	
	public static void updateProjectExploreView( IProject prj ) 
    {
    }
	
	public static void openEditor(IFile file, int selectLine)
	{
	}
	
	public static void refreshOspProject ( IProject fProject ) 
    {
   		updateProjectExploreView (fProject);
    }


	
	/**
	 * Scans only the first window's action sets and returns the first action whose id equals
	 * actionId, or null when none matches or no window is open. The casts require the window and
	 * action sets to be the workbench's internal implementation classes.
	 */
	public static Action getAction(String actionId) {
		IWorkbenchWindow[] window = PlatformUI.getWorkbench().getWorkbenchWindows();
		if( window != null && window.length>0 ) {
			WorkbenchWindow wind = (WorkbenchWindow) window[0];
			IActionSet[] actionsets = wind.getActionPresentation().getActionSets();
			for (int i = 0; i < actionsets.length; i++) {
				PluginActionSet actionSet = (PluginActionSet) actionsets[i];
				IAction[] act = actionSet.getPluginActions();
				for (int j = 0; j < act.length; j++) {
					if( act[j].getId().equals(actionId) ) {
						return (Action) act[j];
					}
				}
			}
			return null;
		}else {
			return null;
		}
	}


		
}
