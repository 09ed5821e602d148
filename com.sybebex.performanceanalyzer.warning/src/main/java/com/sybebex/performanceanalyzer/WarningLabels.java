package com.sybebex.performanceanalyzer;

import org.eclipse.osgi.util.NLS;

/**
 * Warning label provide class
 */
public class WarningLabels extends NLS {
	/**
	 * Names the properties bundle whose keys fill the public static String fields of the same name
	 * when this class loads.
	 */
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.WarningLabels"; //$NON-NLS-1$

	public static String ADDRESS;

	public static String CATEGORY;

	public static String CLASS;

	public static String DESCRIPTION;

	public static String INDEX_NUM;

	public static String ROOT;

	public static String THREAD_ID;
	
	public static String ERROR;

	/*
	 * Unused constructor
	 */
	private WarningLabels() {
	}

	// loading resource bundle
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WarningLabels.class);
	}
}
