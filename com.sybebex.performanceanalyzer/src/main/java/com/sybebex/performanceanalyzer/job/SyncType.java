/*
 * Failure kinds for StartRecord.syncUIRun; MONITORCANCEL makes it skip the message box.
 */
package com.sybebex.performanceanalyzer.job;

enum SyncType {
	CONNECTION,
	DOFBUILD,
	MONITORCANCEL,
	SENDDOF,
	TRACESTART
}
