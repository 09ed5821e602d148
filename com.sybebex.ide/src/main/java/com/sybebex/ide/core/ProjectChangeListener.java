package com.sybebex.ide.core;

import com.sybebex.ide.IdePlugin;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Registers itself with the workspace on creation; when a project's manifest.xml is added,
 * changed or removed, the IDE drops its cached manifest of that project.
 */
public class ProjectChangeListener implements IResourceChangeListener {

	public ProjectChangeListener() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	public void resourceChanged(IResourceChangeEvent event) {
		if (event.getDelta() == null) {
			return;
		}
		try {
			event.getDelta().accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) {
					IResource res = delta.getResource();
					if (res.getType() == IResource.FILE) {
						if (res.getParent().getType() == IResource.PROJECT && res.getName().equals("manifest.xml")
								&& (delta.getKind() != IResourceDelta.CHANGED || (delta.getFlags() & IResourceDelta.CONTENT) != 0)) {
							IdePlugin.getDefault().manifestChanged(res.getProject());
						}
						return false;
					}
					return res.getType() != IResource.FOLDER;
				}
			});
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
