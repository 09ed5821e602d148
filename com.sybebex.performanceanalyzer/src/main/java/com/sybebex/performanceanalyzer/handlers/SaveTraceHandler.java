/*
 * Saves the current trace through AnalyzerManager, then sets the trace state to "trace exists".
 */
package com.sybebex.performanceanalyzer.handlers;

import com.sybebex.performanceanalyzer.AnalyzerManager;
import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SaveTraceHandler extends AbstractHandler {

	public static final String ID = "com.sybebex.performanceanalyzer.trace.save";

	/*
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		AnalyzerManager.saveTrace();
		
		// This replaces the "trace dirty" state that RecordHandler sets when a recording stops.
		AnalyzerUtil.setTraceState("com.sybebex.performanceanalyzer.trace.state", "trace exists");
		
		return null;
	}

}
