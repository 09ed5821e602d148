/*
 * Sets the default of the call sequence preference to off, so reads made before any user choice
 * report false.
 */
package com.sybebex.performanceanalyzer.preferences;

import com.sybebex.performanceanalyzer.CallSequenceConstants;
import com.sybebex.performanceanalyzer.CallSequencePlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class CallSequencePreferenceInitializer extends AbstractPreferenceInitializer {

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        // Uses the same plugin store that the client query and preference page read.
        IPreferenceStore store = CallSequencePlugin.getDefault().getPreferenceStore();
        // A saved user value still overrides this default.
        store.setDefault(CallSequenceConstants.PREFERENCE_NAME_CALL_SEQ_ON, false);
    }

}
