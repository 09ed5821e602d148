package com.sybebex.ide.internal.ui.wizards.project;

/**
 * The embedded Web browser of the device configuration page (the developer site, to get a
 * manifest).
 */
public interface IWebBrowser {
	void setUrl(String url);

	void showBrowser(boolean isShow);

	void closeUrl();

	void enable();

	void disable();
}
