/*
 * Sets the default values for every key in CommunicatorPreferenceConstants in the plugin's
 * preference store: four file paths from CommunicatorPathConstants, two integer resend periods and
 * eight callstack switches. Defaults do not replace values a user has stored; they are what
 * getters return when no value is stored and what a page's Restore Defaults brings back.
 */
package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.AnalyzerPlugin;
import com.sybebex.performanceanalyzer.CommunicatorPathConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class CommunicatorPreferenceInitializer extends AbstractPreferenceInitializer
{
	public void initializeDefaultPreferences() 
	{
		// This is the same store the communicator pages bind to in init, so these defaults apply
		// there.
		IPreferenceStore store = AnalyzerPlugin.getDefault().getPreferenceStore();
		
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_BROKER_FILE_PATH, 
							CommunicatorPathConstants.BROKER_FILE_PATH_DEFAULT);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_DTRACE_FILE_PATH,
				            CommunicatorPathConstants.DTRACE_FILE_PATH_DEFAULT);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_D_FILE_PATH,
	            			CommunicatorPathConstants.D_FILE_PATH_DEFAULT);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_DOF_FILE_PATH,
            				CommunicatorPathConstants.DOF_FILE_PATH_DEFAULT);

		// The default of 5 equals the lower bound of the 5 to 100 range the communicator page
		// enforces for this key.
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_RESEND_MESSAGE_PERIOD,
				            5);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_RESEND_FILE_PERIOD,
							10);

		// All eight switches default to true, so with nothing stored every callstack checkbox
		// starts checked.
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_DATABASE,
				            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FILE,
			            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_FORM,
			            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_MEMORY,
			            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_REGISTRY,
				            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_SOCKET,
				            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_THUMBNAIL,
				            true);
		store.setDefault(CommunicatorPreferenceConstants.PREFERENCE_NAME_CALLSTACK_TIMER,
				            true);
	}
}
