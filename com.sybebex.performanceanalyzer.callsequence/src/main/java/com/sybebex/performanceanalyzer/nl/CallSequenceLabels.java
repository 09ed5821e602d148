package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

/**
 * This class represents all externalizable Strings of the bundle.
 */

public class CallSequenceLabels extends NLS {

	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.CallSequenceLabels"; //$NON-NLS-1$

	static {
		// Fills the public static fields below from the properties bundle; each field name must
		// match a key there.
		NLS.initializeMessages(BUNDLE_NAME, CallSequenceLabels.class);
	}

	// This class is a place-holder, and so should not be instantiated.
	private CallSequenceLabels() {
	}

	public static String CallSequence;

	public static String CallSequenceDesc;

}
