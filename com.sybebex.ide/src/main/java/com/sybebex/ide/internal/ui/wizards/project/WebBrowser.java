/*
 * Abstract composite base for embedded browser components that implement IWebBrowser, with static
 * factories each returning a platform-specific subclass built with a bordered style.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class WebBrowser extends Composite implements IWebBrowser {

	/**
	 * C'tor.
	 */
	public WebBrowser(Composite parent, int style) {
		super(parent, style);
	}
		
	public static WebBrowser getWin32Comp(Composite parent) {
		return new Win32BrowserComp(parent, SWT.BORDER);
	}

	public static WebBrowser getLinuxComp(Composite parent) {
		return new LinuxBrowserComp(parent, SWT.BORDER);
	}

	public static WebBrowser getMacComp(Composite parent) {
		return new MacBrowserComp(parent, SWT.BORDER);
	}
}
