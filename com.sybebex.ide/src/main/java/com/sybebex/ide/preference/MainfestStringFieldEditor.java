package com.sybebex.ide.preference;

import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * The text field of the manifest preference page (the developer site address).
 */
public class MainfestStringFieldEditor extends StringFieldEditor {
	public MainfestStringFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}
}
