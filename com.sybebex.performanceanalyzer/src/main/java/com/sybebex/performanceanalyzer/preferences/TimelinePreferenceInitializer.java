package com.sybebex.performanceanalyzer.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Class used to initialize default preference values.
 */
public class TimelinePreferenceInitializer extends AbstractPreferenceInitializer
{
	/**
	 * No defaults are set here, so timeline keys read from the store get the store's type
	 * defaults.
	 */
	public void initializeDefaultPreferences() 
	{
	}
}
