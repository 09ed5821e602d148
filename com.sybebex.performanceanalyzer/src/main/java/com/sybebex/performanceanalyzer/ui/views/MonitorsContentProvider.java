/*
 * Expects the viewer input to be a List of Monitor objects and returns them as an array. It keeps
 * no state, so input changes and disposal need no work.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.Monitor;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class MonitorsContentProvider implements IStructuredContentProvider {
	public void dispose() {}

	public Object[] getElements(Object inputElement) {
		@SuppressWarnings("unchecked")
		List<Monitor> ed = (List<Monitor>) inputElement;
		return ed.toArray();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
}
