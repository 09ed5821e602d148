package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

/**
 * Error messages for the events view, loaded by NLS from a bundle separate from EventsLabels.
 */
public class EventsMessages extends NLS
{
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.EventsMessages"; //$NON-NLS-1$

	/** Message used to display that BIN file contains invalid measure */
	public static String INVALID_MEASURE;

	/** Message used to display that BIN file contains invalid monitor */
	public static String INVALID_MONITOR;

	/** Message used to display that Column set doesn't exist by its configuration name(Duplicate of the Column set name) */
	public static String COLUMN_SET_NOT_EXIST;

	/** Message used to display that Column set loading and intialization failed */
	public static String COLUMN_SET_LOADING_FAIL;	



	/**
	 * Runs on first access to the class, so the fields are filled before any caller reads them.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, EventsMessages.class);
	}

	private EventsMessages()
	{
	}
}
