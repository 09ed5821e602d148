/*
 * Callback interface for reporting a named subtask and completed work units.
 */
package com.sybebex.dalrinex;

public interface IFProgressMonitor {
	void subTask(String msg) throws Exception;
	void worked(int work) throws Exception;
}
