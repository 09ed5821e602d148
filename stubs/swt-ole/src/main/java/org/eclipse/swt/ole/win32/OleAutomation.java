package org.eclipse.swt.ole.win32;

/**
 * Stand-in for SWT's Windows-only OleAutomation, which calls the methods of an embedded control by
 * dispatch id. The browser control of OleControlSite has one method, Navigate(URL), which opens the
 * URL in SWT's Browser.
 */
public class OleAutomation {
	private static final int NAVIGATE = 1;
	private static final int URL = 0;

	private final OleControlSite site;

	public OleAutomation(OleControlSite site) {
		this.site = site;
	}

	/**
	 * The dispatch id of the method names[0], then the positions of its arguments names[1..] (-1 for
	 * an unknown one); null for an unknown method.
	 */
	public int[] getIDsOfNames(String[] names) {
		if (!"Navigate".equals(names[0])) {
			return null;
		}
		int[] ids = new int[names.length];
		ids[0] = NAVIGATE;
		for (int i = 1; i < names.length; i++) {
			ids[i] = "URL".equals(names[i]) ? URL : -1;
		}
		return ids;
	}

	/** Calls the method with the arguments given by position; it has no result. */
	public Variant invoke(int dispIdMember, Variant[] rgvarg, int[] rgdispidNamedArgs) {
		for (int i = 0; i < rgvarg.length; i++) {
			if (dispIdMember == NAVIGATE && rgdispidNamedArgs[i] == URL) {
				site.browser.setUrl(rgvarg[i].getString());
			}
		}
		return null;
	}

	/** Releases the automation object; the control site stays. */
	public void dispose() {
	}
}
