/*
 * Fills in the plugin preference store's default values for the monitors and log directory
 * preferences, which the analyzer preference page's directory editors read and edit.
 */
package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.AnalyzerConstants;
import com.sybebex.performanceanalyzer.AnalyzerPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class AnalyzerPreferenceInitializer extends AbstractPreferenceInitializer
{
	public void initializeDefaultPreferences() 
	{
		IPreferenceStore store = AnalyzerPlugin.getDefault().getPreferenceStore();
		
		// These keys must match the ones passed to the page's directory editors exactly, or the
		// defaults would never reach them.
		store.setDefault("preference monitors path", AnalyzerConstants.DEFAULT_DIR_PATH_MONITORS);
		store.setDefault("preference log path", AnalyzerConstants.DEFAULT_DIR_PATH_LOG);
	}
}
