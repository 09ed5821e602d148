/*
 * Describes an event-handler property whose editor is an EventHandlerCellEditor. The editor is
 * tied to the frame model passed to the constructor, and it gets this descriptor's validator when
 * one is set.
 */
package com.sybebex.ide.resource.common;

import com.sybebex.ide.resource.model.FrameNode;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class EventHandlerPropertyDescriptor extends PropertyDescriptor {
	private FrameNode model;
	/**
	 * @param id
	 * @param displayName
	 */
	public EventHandlerPropertyDescriptor(Object id, String displayName, FrameNode model) {
		super(id, displayName);
		this.model = model;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent) {
		// The property id is cast to String and used as the handler name, so ids of any other type
		// throw ClassCastException here.
		CellEditor editor = new EventHandlerCellEditor(parent, (String) getId(), model);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}
}
