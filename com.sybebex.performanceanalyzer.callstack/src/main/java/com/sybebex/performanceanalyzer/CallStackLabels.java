/*
 * Holds localized call stack labels; the static block fills each public String field from the
 * bundle key with the same name.
 */
package com.sybebex.performanceanalyzer;

import org.eclipse.osgi.util.NLS;

public class CallStackLabels extends NLS {
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.CallStackLabels"; //$NON-NLS-1$

	public static String ADDRESS;
	
	public static String METHOD_NAME;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CallStackLabels.class);
	}

	private CallStackLabels() {}
}
