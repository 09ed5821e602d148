/*
 * Holds localized labels for the timeline chart, its tooltips, the fit-to-view combo and the
 * timeline preference dialog. When the class first loads, NLS fills every public static String
 * field from the TimelineLabels bundle.
 */
package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

public class TimelineLabels extends NLS
{
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.TimelineLabels"; //$NON-NLS-1$

	//graph Data-------------------
	public static String CHART_NAME_DEFAULT;
	public static String SERIES_NAME_TRACKING;
    //-------------------TOOlTips Part
	public static String TOOLOTIP_START_TIME;
	/**
	 * Keys are matched to field names exactly, including spelling, so each tooltip field's
	 * property key must be spelled the same as the field.
	 */
	public static String TOOLTIP_END_TIME;
	public static String TOOLTIP_SECTION_SELECTED;
	public static String TOOLTIP_TIME;

	public static String COMBO_LABEL_FITTOVIEW;

    // Preference dialog
    public static String  TIMELINE_PREFERENCE_DESCRIPTION;
    public static String  TIMELINE_PREFERENCE_CHANGE;
    public static String  TIMELINE_PREFERENCE_RANDOM;
    public static String  TIMELINE_PREFERENCE_SERIES_CUSTOM;
    public static String  TIMELINE_PREFERENCE_SERIES_COLOR;
    public static String  TIMELINE_PREFERENCE_AXIS_CUSTOM;
    public static String  TIMELINE_PREFERENCE_NAME;
    public static String  TIMELINE_PREFERENCE_TYPE;
    public static String  TIMELINE_PREFERENCE_CHOOSE_COLOR;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, TimelineLabels.class);
	}

	private TimelineLabels()
	{
	}
}
