/*
 * Defines the string keys under which the communicator's file paths, resend periods and callstack
 * category switches are kept in the preference store; the initializer, the pages and any other
 * reader must use these exact strings.
 */
package com.sybebex.performanceanalyzer.preferences;

/**
* Provides the KEY values for the preferences 'Communicator' plugin supports.
*/
public interface CommunicatorPreferenceConstants 
{
	/**
	 * The four path keys; their defaults are set in CommunicatorPreferenceInitializer.
	 */
	static final String PREFERENCE_BROKER_FILE_PATH = "broker location";
	static final String PREFERENCE_DTRACE_FILE_PATH = "Dtrace file location";
	static final String PREFERENCE_D_FILE_PATH = "SmScript d file";
	static final String PREFERENCE_DOF_FILE_PATH = "preference dof file path";	
	
	/**
	 * Integer keys, given defaults of 5 and 10 by the initializer.
	 */
	static final String PREFERENCE_RESEND_MESSAGE_PERIOD = "resend message period";
	static final String PREFERENCE_RESEND_FILE_PERIOD = "resend file period";
	
	/**
	 * Boolean keys, one per callstack category, all defaulting to true.
	 */
	static final String PREFERENCE_NAME_CALLSTACK_DATABASE = "database callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_FILE = "file callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_FORM = "form callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_MEMORY = "memory callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_REGISTRY = "registry callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_SOCKET = "socket callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_THUMBNAIL = "thumbnail callstack preference";
	static final String PREFERENCE_NAME_CALLSTACK_TIMER = "timer callstack preference";
}
