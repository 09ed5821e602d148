package com.sybebex.jsdt.ide.wizards;

import com.sybebex.jsdt.ide.internal.ui.wizards.project.OSPJSProjectHelper;

import java.net.URI;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.jsdt.core.IJavaScriptProject;
import org.eclipse.wst.jsdt.core.JavaScriptCore;

/**
 * Creates the workspace project and wraps it as a JavaScript project for the wizard.
 */
public class GenJavaScriptCore
{
	private IProject fCurrProject;
	
	
	public GenJavaScriptCore(IProject fCurrProject) {
		super();
		this.fCurrProject = fCurrProject;
	}


	public  IJavaScriptProject createJavaProject(OSPJSProjectHelper prj_helper)
    {
        IJavaScriptProject javaProject = null;
        try
        {
            // The handle is taken before the helper builds the project. If createProject throws,
            // the error is printed and null is returned.
            javaProject = JavaScriptCore.create(fCurrProject);
            prj_helper.createProject(fCurrProject, true);
        }
        catch(CoreException e)
        {
            e.printStackTrace();
            javaProject = null;
        }
        return javaProject;
    }

            
    /**
     * Creates and opens the project at LocationURI, or under the workspace root when it is null.
     */
    public static IProject createBaseProject(URI LocationURI, String name)
    {
        IProject project = null;
        try
        {
        	// Joins the workspace root and name. For example, "/ws" and "Demo" give "/ws/Demo".
            IPath path = ResourcesPlugin.getWorkspace().getRoot().getLocation().append(name);
            Workspace work = (Workspace)ResourcesPlugin.getWorkspace();
            if(project != null)
                project.exists();
            // badaFolder resolves to the workspace project named after the last path segment,
            // which is name.
            badaFolder folder = new badaFolder(path, work);
            project = folder.getProject();
            // create throws CoreException if the project already exists. That is printed, and
            // null is returned.
            createProject(project, LocationURI, new NullProgressMonitor());
        }
        catch(CoreException e)
        {
            e.printStackTrace();
            project = null;
        }
        return project;
    }
    
    
    public static void createProject(IProject project, URI locationURI, IProgressMonitor monitor) throws CoreException
    {
        IProjectDescription description = project.getWorkspace().newProjectDescription(project.getName());
        description.setLocationURI(locationURI);
        project.create(description, monitor);
        project.open(monitor);
    }
}
