package com.sybebex.ide.resource.common;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A colour row of the Properties view: the value is an RGB, or "Default" (the skin's colour),
 * which Restore Default puts back. The editor is the colour dialog.
 */
public class ResourceColorPropertyDescriptor extends PropertyDescriptor {

	public ResourceColorPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new ColorCellEditor(parent) {
			@Override
			protected void doSetValue(Object value) {
				super.doSetValue(value instanceof RGB ? value : new RGB(0, 0, 0));
			}
		};
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}

	@Override
	public ILabelProvider getLabelProvider() {
		if (isLabelProviderSet())
			return super.getLabelProvider();
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof RGB) {
					RGB rgb = (RGB) element;
					return String.format("#%02X%02X%02X", rgb.red, rgb.green, rgb.blue);
				}
				return element == null ? "" : element.toString();
			}
		};
	}
}
