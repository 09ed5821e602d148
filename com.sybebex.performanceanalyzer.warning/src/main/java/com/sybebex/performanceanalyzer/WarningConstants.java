package com.sybebex.performanceanalyzer;

/**
 * warning timing defaults
 */
public class WarningConstants {
	/**
	 * default first period time
	 */
	public static final int DEFAULT_FIRST_PERIOD_TIME = 3000;

	/**
	 * default period time
	 */
	public static final int DEFAULT_PERIOD_TIME = 3000;

	/**
	 * default analyze interval time
	 */
	public static final int DEFAULT_INTERVAL_TIME = 3000;
}
