/*
 * Holds the preference key under which the call sequence switch is stored.
 */
package com.sybebex.performanceanalyzer;

public class CallSequenceConstants {
	public static final String PREFERENCE_NAME_CALL_SEQ_ON = "Call sequence on";
	
}
