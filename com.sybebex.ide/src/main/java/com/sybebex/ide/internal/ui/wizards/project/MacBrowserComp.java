package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.swt.widgets.Composite;

/**
 * The browser component on Mac: SWT's Browser works the same there, so it is the Windows one.
 */
public class MacBrowserComp extends Win32BrowserComp {
	public MacBrowserComp(Composite parent, int style) {
		super(parent, style);
	}
}
