package com.sybebex.ide.resource.common;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A combo cell editor that also takes typed text: the value is the chosen index (Integer) or the
 * typed text (String), at most limitText characters (0: no limit).
 */
public class EditableComboBoxCellEditor extends CellEditor {
	private CCombo combo;
	private final int limitText;
	private final String[] items;

	public EditableComboBoxCellEditor(Composite parent, int limitText, String[] items) {
		this.limitText = limitText;
		this.items = items == null ? new String[0] : items;
		create(parent);
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, SWT.NONE);
		combo.setItems(items);
		if (limitText > 0)
			combo.setTextLimit(limitText);
		combo.addListener(SWT.Selection, e -> fireApplyEditorValue());
		combo.addListener(SWT.DefaultSelection, e -> fireApplyEditorValue());
		combo.addListener(SWT.FocusOut, e -> fireApplyEditorValue());
		return combo;
	}

	@Override
	protected Object doGetValue() {
		int index = combo.indexOf(combo.getText());
		return index >= 0 ? (Object) index : combo.getText();
	}

	@Override
	protected void doSetFocus() {
		combo.setFocus();
	}

	@Override
	protected void doSetValue(Object value) {
		if (value instanceof Integer && (Integer) value >= 0 && (Integer) value < items.length)
			combo.select((Integer) value);
		else
			combo.setText(value == null ? "" : value.toString());
	}
}
