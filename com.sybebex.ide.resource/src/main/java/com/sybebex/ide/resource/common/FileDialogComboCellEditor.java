package com.sybebex.ide.resource.common;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;

/**
 * An image row's editor: a combo of the project's images and a "..." button that picks a file;
 * the value is the chosen index (Integer) or the file name (String).
 */
public class FileDialogComboCellEditor extends CellEditor {
	private CCombo combo;
	private String[] filterExt;
	private String filterPath;

	public FileDialogComboCellEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Control createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = layout.marginHeight = layout.horizontalSpacing = 0;
		composite.setLayout(layout);
		combo = new CCombo(composite, SWT.NONE);
		combo.setLayoutData(new GridData(GridData.FILL_BOTH));
		combo.addListener(SWT.Selection, e -> fireApplyEditorValue());
		combo.addListener(SWT.DefaultSelection, e -> fireApplyEditorValue());
		Button button = new Button(composite, SWT.PUSH);
		button.setText("...");
		button.addListener(SWT.Selection, e -> {
			FileDialog dialog = new FileDialog(composite.getShell(), SWT.OPEN);
			if (filterExt != null)
				dialog.setFilterExtensions(filterExt);
			if (filterPath != null)
				dialog.setFilterPath(filterPath);
			if (dialog.open() != null) {
				combo.setText(dialog.getFileName());
				fireApplyEditorValue();
			}
		});
		return composite;
	}

	public void setFilterExt(String[] filterExt) {
		this.filterExt = filterExt;
	}

	public void setFilterPath(String filterPath) {
		this.filterPath = filterPath;
	}

	public void setItems(String[] items) {
		combo.setItems(items);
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
		if (value instanceof Integer && (Integer) value >= 0 && (Integer) value < combo.getItemCount())
			combo.select((Integer) value);
		else
			combo.setText(value == null ? "" : value.toString());
	}
}
