/*
 * Holds localized label strings for the analyzer. When the class loads, NLS reads the
 * AnalyzerLabels properties bundle and copies each key's text into the public static field of the
 * same name, so these fields must stay non-final.
 */
package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

public class AnalyzerLabels {

	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.AnalyzerLabels"; //$NON-NLS-1$

	public static String ERROR;
	public static String NEW_TRACE_ERROR;
	public static String START_TRACE_ERROR;
	public static String WARNING;
	public static String CONFIRMATION;
	public static String NO_TRACE;

    public static String NEW_TRACE;
    public static String OPEN_TRACE;
    public static String CLEAR_DATA;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AnalyzerLabels.class);
	}

	private AnalyzerLabels() {
	}
}
