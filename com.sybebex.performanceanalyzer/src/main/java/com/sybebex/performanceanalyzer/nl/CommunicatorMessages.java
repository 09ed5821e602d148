/*
 * Holds localized message texts for connection, application-list and recording errors. NLS fills
 * each field from the CommunicatorMessages bundle by field name when the class loads.
 */
package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

public class CommunicatorMessages extends NLS {

	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.CommunicatorMessages"; //$NON-NLS-1$

	/**
	 * Several entries come in pairs with an Emulator variant, such as
	 * RetrieveProcessorsConnectionErrorMessage and
	 * RetrieveProcessorsEmulatorConnectionErrorMessage. Each is a separate key and must exist
	 * separately in the bundle.
	 */
	public static String CommunicatorManagerLostConnectionMessage;
	public static String CommunicatorManagerBrokerAlreadyRunning;
	public static String CommunicatorManagerNoAppListMessage;
	public static String RetrieveProcessorsConnectionErrorMessage;
	public static String RetrieveProcessorsEmulatorConnectionErrorMessage;
	public static String RetrieveProcessorsConnectionFailMessage;
	public static String RetrieveProcessorsEmulatorConnectionFailMessage;
	public static String RetrieveProcessorsGetAppListMessage;
	public static String StartRecordBuildDofCommandErrorMessage;
	public static String StartRecordBuildDofErrorMessage;
	public static String StartRecordConnectionErrorMessage;
	public static String StartRecordEmulatorConnectionErrorMessage;
	public static String StartRecordConnectionFailMessage;
	public static String StartRecordEmulatorConnectionFailMessage;
	public static String StartRecordStartTraceErrorMessage;
	public static String StopRecordStopTraceErrorMessage;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CommunicatorMessages.class);
	}
}
