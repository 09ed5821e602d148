/*
 * Fixed settings for the timeline charts: graph type codes, table column positions, line widths,
 * modes, tooltip limits, colour margins, timer values, zoom labels and time formats. All values
 * are compile-time constants.
 */
package com.sybebex.performanceanalyzer;

public class TimelineConstants {
	/**
	 * The graph type codes are not contiguous: they run 0 to 3, then 8 to 10.
	 */
	public final static int GRAPH_TYPE_BAR = 0;
	public final static int GRAPH_TYPE_LINE = 1;
	public final static int GRAPH_TYPE_AREA = 2;
	public final static int GRAPH_TYPE_STEP = 3;
	public final static int GRAPH_TYPE_INTERVAL = 8;
	public final static int GRAPH_TYPE_INTERVAL_OBJ = 9;
	public final static int GRAPH_TYPE_NOTIFY = 10;
	public static final int SERIES_MAX_TYPE_NUM = 20;
	/**
	 * Dividing a nanosecond value by this gives milliseconds, so 5,000,000 ns becomes 5 ms.
	 */
	public final static int NANO_TO_MILLI = 1000000;

	/**
	 * Column positions within a row, from the event number at index 0 to the time address at index
	 * 5.
	 */
	public final static int COLUMN_INDEX_NUM = 0;
	public final static int COLUMN_INDEX_EVENT = 1;
	public final static int COLUMN_INDEX_START_TIME = 2;
	public final static int COLUMN_INDEX_END_TIME = 3;
	public final static int COLUMN_INDEX_ADRRESS = 4;
	public final static int COLUMN_INDEX_TIME_ADDR = 5;

	public final static int CHART_INDEX_DEFAULT = 0;
	public final static int AXIS_INDEX_DEFAULT = 0;
	public final static int SERIES_INDEX_DEFAULT = 0;
	public final static String TAG_ENABLED = "true";
	public final static String IMG_CHECK = "icons/Tab_context_check.png";

	public final static boolean INSERT_EVERY_ITEM = true;

	public final static int TIMELINE_WIDTH_DEFAULT = 2;
	public final static int TIMELINE_WIDTH_STICKY = 3;
	public final static int TIMELINE_WIDTH_MAX = 5;
	public final static int TIMELINE_INIT_VALUE = -100;
	public final static int TIMELINE_PLOT_MARGIN = 2;
			
	public final static int MODE_TIMELINE = 0;
	public final static int MODE_STICKY = 1;
	public final static int MODE_RANGE = 2;
	
	public final static int TOOLTIP_MAX_ITEM = 4;
	public final static int TOOLTIP_MIN_ITEM = 1;
	
	public final static int FONT_SIZE_MINIMUM = 10;
	public final static int FONT_SIZE_SECOND = 15;
	
	public final static int COLOR_MARGIN = 20;
	public final static int RGB_MARGIN_DEFAULT = 5;
	public final static int DEFAULT_ALPHA = 20;
	
	public final static int TIMER_START_TIME_DEFAULT = 1000;
	public final static int TIMER_INTERVAL_DEFAULT = 2000;
	public final static double DEFAULT_CHART_RUNTIME = 1.0;
	public final static double SECOND_CHART_RUNTIME = 2.0;
	public final static int LINE_WIDTH_AREA = 0;
	public final static int TRACK_COMP_HEIGHT = 23;

	public final static String COMBO_LABEL_X2 = "X2";
	public final static String COMBO_LABEL_X4 = "X4";
	public final static String COMBO_LABEL_X8 = "X8";
	public final static String COMBO_LABEL_X16 = "X16";
	
	public final static String XAXIS_NAME_DEFAULT = "ms";
	
	/**
	 * Holds a single backslash, which has to be escaped in the string literal.
	 */
	public final static String TOOLTIP_SPACE = "\\";
	
	/**
	 * One hour in milliseconds, 60 × 60 × 1000 = 3,600,000, stored as a double.
	 */
	public static final double HOUR_MS = (60 * 60 * 1000);
	public static final String DATE_FORMAT_DEFAULT = "mm:ss";
	public static final String DATE_FORMAT_HOUR = "H:mm:ss";
	public static final String GMT = "GMT";
	
}
