package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

/**
 * Labels for the communicator UI, filled by NLS from the properties file named below. Extending
 * NLS adds no behaviour here: loading happens only through the static block.
 */
public class CommunicatorLabels extends NLS {
	/**
	 * Must match the package and base file name of the properties file. The dotted form is
	 * resolved like a class name, so the file must sit next to this class.
	 */
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.CommunicatorLabels"; //$NON-NLS-1$
	/**
	 * Every field here must stay public, static and non-final so NLS can assign it reflectively. A
	 * key absent from the file leaves a placeholder text, not null, so callers need no null check.
	 */
	public static String CommunicatorManagerLostConnectionLabel;
	public static String CommunicatorManagerNoAppListLabel;
	public static String CommunicatorPreferencePageBrokerPath;
	public static String CommunicatorPreferencePageDTracePath;
	public static String CommunicatorPreferencePageDFilePath;
	public static String CommunicatorPreferencePageResendMessage;
	public static String CommunicatorPreferencePageDescription;
	public static String RetrieveProcessorsJobNameGetAppList;
	public static String RetrieveProcessorsSubTaskConnection;
	public static String RetrieveProcessorsSubTaskGetAppList;
	public static String RetrieveProcessorsConnectionErrorLabel;
	public static String RetrieveProcessorsConnectionFailLabel;
	public static String RetrieveProcessorsGetAppListLabel;
	public static String StartRecordJobNameStartRecording;
	public static String StartRecordSubTaskBuildDof;
	public static String StartRecordSubTaskConnection;
	public static String StartRecordSubTaskSendDof;
	public static String StartRecordSubTaskStartRecord;
	public static String StartRecordBuildDofCommandErrorLabel;
	public static String StartRecordBuildDofErrorLabel;
	public static String StartRecordConnectionErrorLabel;
	public static String StartRecordConnectionFailLabel;
	public static String StartRecordStartTraceErrorLabel;
	public static String StopRecordJobNameStopRecording;
	public static String StopRecordSubTaskDisconnection;
	public static String StopRecordSubTaskGetRecordLog;
	public static String StopRecordSubTaskStopRecord;
	public static String StopRecordStopTraceErrorLabel;
	public static String UploadDofProgressJobName;
	public static String UploadDofProgressJobDescription;
	public static String UploadDofProgressSubTaskName;
	public static String UploadDofProgressErrorLabel;
	public static String RecordingBeginTaskJobName;
	public static String RecordingBeginTaskJobDescription;
	public static String AppExitJobName;
	public static String AppExitJobDescription;

	/** Tooltip for the applist editable combo */
	public static String AppListComboToolTip;
	
	/** Tooltip for the start trace button */
	public static String TargetHandlerToolTipStartTrace; 
	/** Tooltip for the stop trace button */	
	public static String TargetHandlerToolTipStopTrace; 
	
	/** column monitor name for DBCallstack*/
	public static String DatabaseCallstack;
	/** column monitor name for FileCallstack*/
	public static String FileCallstack;
	/** column monitor name for FormCallstack*/
	public static String FormCallstack;
	/** column monitor name for MemoryCallstack*/
	public static String MemoryCallstack;
	/** column monitor name for RegistryCallstack*/
	public static String RegistryCallstack;
	/** column monitor name for SocketCallstack*/
	public static String SocketCallstack;
	/** column monitor name for ThumbnailCallstack*/
	public static String ThumbnailCallstack;
	/** column monitor name for TimerCallstack*/
	public static String TimerCallstack;

	/**
	 * Keys are case-sensitive. These mixed-case names must match the properties entries exactly,
	 * including Description, which differs from the upper-case DESCRIPTION in AnalyzerMessages.
	 */
	public static String SelectAll;
	public static String DeselectAll;
	public static String Description;



	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, CommunicatorLabels.class);
	}

}
