/*
 * Forwards each parsed event's number and its split fields unchanged to
 * CallStackManager.parsingCallStack.
 */
package com.sybebex.performanceanalyzer.callstack;

import com.sybebex.performanceanalyzer.CallStackManager;
import com.sybebex.performanceanalyzer.extensionPoints.IOnParsing;

public class OnParsingClient implements IOnParsing {

	@Override
	public void onParsingEvents(String eventNumber, String[] splitRead) {
		CallStackManager.parsingCallStack(eventNumber, splitRead);
	}
}
