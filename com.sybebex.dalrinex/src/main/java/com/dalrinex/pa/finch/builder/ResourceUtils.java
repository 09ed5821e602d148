package com.dalrinex.pa.finch.builder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Groups selected resources by their project.
 */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * One entry per project of the selected resources (or adaptables), in selection order; a
	 * resource selected twice is listed once.
	 */
	public static Map<IProject, List<WorkItem>> getResourcesPerProject(IStructuredSelection selection) {
		Map<IProject, List<WorkItem>> map = new LinkedHashMap<IProject, List<WorkItem>>();
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object element = it.next();
			IResource resource = element instanceof IResource ? (IResource) element
					: element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(IResource.class) : null;
			if (resource == null)
				continue;
			List<WorkItem> items = map.get(resource.getProject());
			if (items == null) {
				items = new ArrayList<WorkItem>();
				map.put(resource.getProject(), items);
			}
			boolean listed = false;
			for (WorkItem item : items)
				listed |= item.getResource().equals(resource);
			if (!listed)
				items.add(getWorkItem(resource));
		}
		return map;
	}

	public static WorkItem getWorkItem(IResource resource) {
		return new WorkItem(resource);
	}
}
