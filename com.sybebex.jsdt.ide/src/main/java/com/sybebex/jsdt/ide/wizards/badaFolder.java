/*
 * Wraps a path as a folder resource whose getProject resolves the project named after the path's
 * last segment, so "/ws/Demo" yields project "Demo".
 */
package com.sybebex.jsdt.ide.wizards;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public class badaFolder  extends Folder
{

    public badaFolder(IPath path, Workspace container) {
		super(path, container);
	}
	public IProject getProject()
    {
        return ResourcesPlugin.getWorkspace().getRoot().getProject(getName());
    }
}
