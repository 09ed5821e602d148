/*
 * Holds the marker tokens that bound a call stack record and the count of tokens per frame: an
 * address, then a name.
 */
package com.sybebex.performanceanalyzer;

public class CallstackConstants {
	public final static int CALLSTACK_DATA_COUNT = 2;
	public final static String SAVE_FILE_POST_FIX = "callstack";
	public final static String CALLSTACK_START = "callstack_start";
	public final static String CALLSTACK_END = "callstack_end";
}
