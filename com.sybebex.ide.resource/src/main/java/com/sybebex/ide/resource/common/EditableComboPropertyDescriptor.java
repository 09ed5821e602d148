/*
 * Describes a property that is edited in an editable combo box built from a fixed array of labels.
 * Each editor it creates gets the same labels and text limit, plus this descriptor's validator
 * when one is set. Values are shown through a label provider built from those labels, unless
 * another provider was set.
 */
package com.sybebex.ide.resource.common;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class EditableComboPropertyDescriptor extends PropertyDescriptor {
	private String[] labels;
	/**
	 * Stays 0 when the three-argument constructor is used, and is passed as it is to the cell
	 * editor.
	 */
	private int limitText;

	public EditableComboPropertyDescriptor(Object id, String displayName, String[] labels) {
		super(id, displayName);
		this.labels = labels;
	}

	public EditableComboPropertyDescriptor(Object id, String displayName, String[] labels, int limitText) {
		this(id, displayName, labels);
		this.limitText = limitText;
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new EditableComboBoxCellEditor(parent, limitText, labels);
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}

	@Override
	public ILabelProvider getLabelProvider() {
		if (isLabelProviderSet()) {
			return super.getLabelProvider();
		} else {
			return new ComboPropertyLabelProvider(labels);
		}
	}

}
