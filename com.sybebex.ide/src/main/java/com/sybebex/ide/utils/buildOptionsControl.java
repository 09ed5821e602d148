/*
 * Pairs a CDT ToolListElement with an array of SWT controls behind plain getters and setters; the
 * array is stored and returned as given, without copying.
 */
package com.sybebex.ide.utils;

import org.eclipse.cdt.managedbuilder.ui.properties.ToolListElement;
import org.eclipse.swt.widgets.Control;

public class buildOptionsControl {
	
	ToolListElement element;
	Control[] control;
	
	public buildOptionsControl(ToolListElement element, Control[] children) {
		this.element = element;
		control = children;
	}

	public ToolListElement getElement() {
		return element;
	}

	public void setElement(ToolListElement element) {
		this.element = element;
	}

	public Control[] getControl() {
		return control;
	}

	public void setControl(Control[] control) {
		this.control = control;
	}

}
