/*
 * Wraps an SWT Browser in a one-column grid and falls back to a hidden label when the browser
 * cannot be created. The constructor builds the browser hidden and disabled; on SWTError it keeps
 * browser null and adds the label instead. setUrl records the URL even without a browser so
 * showBrowser can put it in the fallback message, while enable, disable and closeUrl act only when
 * a browser exists.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Web browser component.
 */
public class Win32BrowserComp extends WebBrowser {

	private Browser	browser = null;
	private String currURL = "";
	private Label label = null;
	
	/**
	 * C'tor.
	 */
	public Win32BrowserComp(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_BOTH));

		
		try {
			this.browser = new Browser(this, SWT.NONE);
			this.browser.setLayoutData(new GridData(GridData.FILL_BOTH));
			// Starts hidden and disabled; showBrowser and enable reveal and activate it later.
			this.browser.setVisible(false);
			this.browser.setEnabled(false);
		} catch(SWTError e) {
			String errMsg = e.getMessage();
			this.label = new Label(this, SWT.NONE);
			this.label.setVisible(false);
			// A null browser is the signal every other method checks before taking the label path.
			this.browser = null;
		}

	}
	
	/**
	 * 
	 * @see com.sybebex.ide.internal.ui.wizards.project.IWebBrowser#setUrl(java.lang.String)
	 */
	public void setUrl(String url) {
		currURL = url;
		if (this.browser != null) {
			this.browser.setUrl(currURL);
		}
		
	}
	
	/**
	 * 
	 * @see com.sybebex.ide.internal.ui.wizards.project.IWebBrowser#showBrowser(boolean)
	 */
	public void showBrowser(boolean isShow) {
		if (this.browser != null) {
			this.browser.setVisible(isShow);
		} else if (this.label != null) {
			// Embeds whichever URL setUrl last stored, or an empty string if setUrl was never
			// called.
			String errorMessage = "Unable to open embedded Web browser control.\n" +
		                          "Launch your Web browser manually and connect to " +
		                          this.currURL + " to get manifest file.";
			this.label.setText(errorMessage);
			this.label.setVisible(isShow);
		}
	}
	
	/**
	 * 
	 * @see com.sybebex.ide.internal.ui.wizards.project.IWebBrowser#closeUrl()
	 */
	public void closeUrl() {
		if (this.browser != null) {
			// Clears SWT browser session data first; close is then skipped if the widget is
			// already disposed.
			Browser.clearSessions();
			if (this.browser.isDisposed() == false) {
				this.browser.close();
			}
		}
	}

	/**
	 * 
	 * @see com.sybebex.ide.internal.ui.wizards.project.IWebBrowser#enable()
	 */
	public void enable() {
		if (this.browser != null) {
			this.browser.setEnabled(true);
		}
	}

	/**
	 * 
	 * @see com.sybebex.ide.internal.ui.wizards.project.IWebBrowser#disable()
	 */
	public void disable() {
		if (this.browser != null) {
			this.browser.setEnabled(false);
		}
	}
}
