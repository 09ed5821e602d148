package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for SWT's Windows-only OleControlSite, which embeds the ActiveX control registered under a
 * program id. The one control the project embeds is a web browser ("JSDebugClient.WebBrowserCtl"), so
 * this site holds SWT's Browser, whatever the program id.
 */
public class OleControlSite extends Composite {
	final Browser browser;

	public OleControlSite(OleFrame frame, int style, String progId) {
		super(frame, style);
		browser = new Browser(this, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/** Only the verb that shows the control is known; it returns 0 (S_OK) for it. */
	public int doVerb(int verb) {
		if (verb != OLE.OLEIVERB_SHOW) {
			return -1;
		}
		setVisible(true);
		return 0;
	}
}
