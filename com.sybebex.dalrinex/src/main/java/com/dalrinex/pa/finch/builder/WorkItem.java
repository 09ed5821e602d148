package com.dalrinex.pa.finch.builder;

import com.dalrinex.pa.finch.Project;
import com.dalrinex.pa.finch.reporter.MarkerUtil;

import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * One resource (a project) to scan or clear.
 */
public class WorkItem {

	private final IResource resource;

	public WorkItem(IResource resource) {
		this.resource = resource;
	}

	public IResource getResource() {
		return resource;
	}

	public String getName() {
		return resource.getName();
	}

	/**
	 * Removes the audit markers under the resource and its stored results (only those of changed
	 * inputs when incremental).
	 */
	public void clearMarkers(boolean incremental) throws CoreException {
		MarkerUtil.removeMarkers(resource, incremental);
	}

	public void addFilesToProject(Project project, Map<IPath, IPath> outLocations) {
		if (resource.getLocation() != null)
			project.addSourceDir(resource.getLocation().toOSString());
	}

	@Override
	public String toString() {
		return resource.getFullPath().toString();
	}
}
