package org.eclipse.swt.ole.win32;

import java.io.File;

import com.sun.jna.Function;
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
		closeDescriptorsOnExec();
		browser = new Browser(this, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/**
	 * The browser's helper processes (WebKitGTK) inherit every descriptor that is not close-on-exec,
	 * the IDE's listening sockets among them, and would hold their ports: marks all of them so.
	 */
	private static void closeDescriptorsOnExec() {
		File[] fds = new File("/proc/self/fd").listFiles();
		if (fds == null) {
			return;
		}
		Function fcntl = Function.getFunction("c", "fcntl");
		for (File fd : fds) {
			int n = Integer.parseInt(fd.getName());
			if (n > 2) {
				fcntl.invokeInt(new Object[] { n, 2 /* F_SETFD */, 1 /* FD_CLOEXEC */ });
			}
		}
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
