/*
 * Reports whether call sequence is on by reading the plugin's boolean preference.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.extensionPoints.IGetCallSequenceOn;

public class GetCallSequenceOnClient implements IGetCallSequenceOn {
	@Override
	public boolean getCallSequenceOn() {
		// Unset keys read as false.
		return CallSequencePlugin.getDefault().getPreferenceStore()
				.getBoolean(CallSequenceConstants.PREFERENCE_NAME_CALL_SEQ_ON);
	}
}
