/*
 * Supplies a JFace tree viewer with EventContext nodes. The viewer input must be an ArrayList of
 * EventContext, whose items become the roots. Each node's children, child test and parent come
 * straight from the EventContext itself, and the provider keeps no state, so input changes and
 * disposal need no work.
 */
package com.sybebex.system.internal.ui.editor.event;

import com.sybebex.system.model.EventContext;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class EventTreeContentProvider implements ITreeContentProvider
{
	public EventContext[] getElements(final Object inputElement)
	{	
		@SuppressWarnings("unchecked")
		ArrayList<EventContext> list=(ArrayList<EventContext>)inputElement;
		EventContext[] contexts=new EventContext[list.size()];
		return list.toArray(contexts);
	}

	public boolean hasChildren(final Object element)
	{
		return ((EventContext)element).hasChildren();
	}

	public Object[] getChildren(final Object element)
	{
		final ArrayList<EventContext> EVENT_MODELS = ((EventContext)element).getChildren();
		// A null or empty child list becomes an empty array, so the viewer never receives null.
		return (EVENT_MODELS != null && !EVENT_MODELS.isEmpty() ? EVENT_MODELS.toArray() : new Object[0]);
	}

	public EventContext getParent(final Object element)
	{
		return ((EventContext)element).getParent();
	}

	public void dispose() {}
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {}
}
