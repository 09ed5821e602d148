package com.sybebex.jsdt.ide.wizards;

import com.sybebex.jsdt.ide.internal.ui.wizards.project.OSPJSProjectHelper;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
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
            // the error is only printed and the handle is still returned.
            javaProject = JavaScriptCore.create(fCurrProject);
            prj_helper.createProject(fCurrProject, true);
        }
        catch(CoreException e)
        {
            e.printStackTrace();
        }
        return javaProject;
    }

            
    public static IProject createBaseProject(URI LocationURI, String name)
    {
        IProject project = null;
        URI fullPath = null;
        try
        {
        	// Joins location path and name with "/". For example, "/ws" and "Demo" give
        	// "/ws/Demo". A name not legal in a URI, such as one with a space, yields null.
        	fullPath = new URI(LocationURI.getPath().concat("/"+name));	        
            IPath path = new Path(fullPath.getPath());
            Workspace work = (Workspace)ResourcesPlugin.getWorkspace();
            if(project != null)
                project.exists();
            // badaFolder resolves to the workspace project named after the last path segment,
            // which is name.
            badaFolder folder = new badaFolder(path, work);
            project = folder.getProject();
            // create throws CoreException if the project already exists. That is printed, and the
            // non-null handle is still returned.
            project.create(new NullProgressMonitor());
            project.open(new NullProgressMonitor());
        }
        catch(URISyntaxException e)
        {
            e.printStackTrace();
        }
        catch(CoreException e)
        {
            e.printStackTrace();
        }
        return project;
    }
    
    
    public static void createProject(IProject project, URI locationURI, IProgressMonitor monitor) throws CoreException
    {
    }
}
