/*
 * Supplies localized messages for the analyzer's preferences, wizard pages, location area and
 * trace dialogs. The static initializer runs once, on first use of the class. It has NLS assign
 * each public static String field the value of the property whose key equals the field name, and
 * callers then read the fields directly.
 */
package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

public class AnalyzerMessages {

	/**
	 * Dotted base name of the properties file, resolved on the class path:
	 * com/sybebex/performanceanalyzer/nl/AnalyzerMessages.properties plus any locale variants. Moving
	 * or renaming the class or the file means updating this string.
	 */
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.AnalyzerMessages"; //$NON-NLS-1$

	/**
	 * Field names are the lookup keys. Renaming a field without renaming its property key leaves
	 * that field holding an NLS missing-message placeholder instead of text.
	 */
	public static String MONITORS_FILE_LOCATION;
	public static String LOG_FILE_LOCATION;

	public static String PREFERENCE_PAGE;
	public static String AVAILABLE_MONITORS;
	public static String SELECTED_MONITORS;
	public static String ADD;
	public static String ADD_ALL;
	public static String REMOVE;
	public static String REMOVE_ALL;
	public static String SWAP;
	public static String CATEGORY;
	public static String ID;
	public static String NAME;
    public static String DESCRIPTION;

	/**
	 * NLS matches purely by name, so the order and grouping of these declarations do not matter to
	 * loading.
	 */
	public static String PAGE_DESCRIPTION;
	public static String PAGE_DESCRIPTION_EXISTS;
	public static String PAGE_DESCRIPTION_NAME_EMPTY;
    public static String PAGE_DESCRIPTION_NAME_INVALID;
    public static String PAGE_DESCRIPTION_NAME_ILLEGAL;
    public static String PAGE_DESCRIPTION_NAME_SPACES;
    public static String PAGE_DESCRIPTION_NAME_NOT_LETTER;

	public static String PROJECT;
	public static String TRACE;
	public static String LOCATION_AREA_DIRECTORY;
	public static String LOCATION_AREA_INVALID;
	public static String LOCATION_AREA_EMPTY;
	public static String INFORMATION;
	public static String NAME_COLON;
	public static String DESCRIPTION_COLON;
	public static String LOCATION_AREA_LOCATION;
	public static String LOCATION_AREA_USE_DEFAULT_LOCATION;
    public static String LOCATION_AREA_BROWSE;

    public static String GET_APP_LIST_FROM;
    public static String TARGET;
    public static String EMULATOR;
    public static String APPLICATION;
    public static String START_CHECK;
    public static String CALL_CHECK;
    public static String CLEAR_DATA_MESSAGE;
    public static String FILE_NOT_FOUND_MESSAGE;
    public static String NO_PROJECT_MESSAGE;
    public static String NO_MONITORS_FOLDER_FOUND_MESSAGE;
    public static String NO_MONITORS_FOUND_MESSAGE;
    public static String CANCEL_TASK_MESSAGE;
    public static String CLEAR_TRACE_MESSAGE;
    public static String SAVE_TRACE_CHANGES_MESSAGE;
    public static String WEB_APPLICATION_MESSAGE;

    public static String LOG_ERROR_NO_FILE_SELECTED;
    public static String LOG_ERROR_FILE_IS_NOT_WRITABLE;

    public static String EVENT_NAME;
    public static String COLUMN_ESSENTIAL;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, AnalyzerMessages.class);
	}

	/**
	 * The private constructor keeps this holder of static strings from ever being instantiated.
	 */
	private AnalyzerMessages() {
	}
}
