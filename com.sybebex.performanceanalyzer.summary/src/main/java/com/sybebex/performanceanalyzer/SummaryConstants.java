package com.sybebex.performanceanalyzer;

/**
 * This class contains the constants used by summary.
 */
public class SummaryConstants 
{
	/**
	 * All three defaults are 3000.
	 */
	public final static int DEFAULT_FIRST_PERIOD_TIME = 3000;
	public final static int DEFAULT_PERIOD_TIME = 3000;
	public final static int DEFAULT_INTERVAL_TIME = 3000;
}
