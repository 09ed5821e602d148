package com.dalrinex.pa.finch.actions;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.builder.WorkItem;

import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * The scan action with a refresh of the resources it worked on, for actions that change them.
 */
public class RunFinchActionDelegate extends RunIWorkbenchWindowActionDelegate {

	protected void refreshViewer(List<WorkItem> resources) {
		for (WorkItem item : resources) {
			try {
				item.getResource().refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
		}
	}
}
