package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.swt.widgets.Composite;

/**
 * The browser component on Linux: SWT's Browser works the same there, so it is the Windows one.
 */
public class LinuxBrowserComp extends Win32BrowserComp {
	public LinuxBrowserComp(Composite parent, int style) {
		super(parent, style);
	}
}
