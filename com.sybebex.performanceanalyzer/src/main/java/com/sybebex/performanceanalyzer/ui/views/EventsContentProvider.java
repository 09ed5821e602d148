/*
 * Expects the viewer input to be a List of EventData and returns its elements as an array, one row
 * per event. It keeps no state, so input changes and disposal need no work.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.EventData;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class EventsContentProvider implements IStructuredContentProvider {
	public void dispose() {}

	public Object[] getElements(Object inputElement) {
		@SuppressWarnings("unchecked")
		List<EventData> ed = (List<EventData>) inputElement;
		return ed.toArray();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
}
