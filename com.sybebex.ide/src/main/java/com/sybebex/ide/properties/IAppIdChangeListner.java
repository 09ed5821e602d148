/*
 * Callback that receives the whole '|'-joined application ID list after an edit.
 */
package com.sybebex.ide.properties;

public interface IAppIdChangeListner {
	public void trustAppChanged(String appId);
}
