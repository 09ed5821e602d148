/*
 * Listener interface with one method, appListChanged, which takes no arguments and returns
 * nothing.
 */
package com.sybebex.performanceanalyzer.model;

public interface IAppListChange {
	public void appListChanged();
}
