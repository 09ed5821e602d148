package com.sybebex.ide.internal.ui.wizards.project;

/**
 * Told by the wizard's data store (OSPCreateDataStore) when that value changes.
 */
public interface IRssHeaderTITLEChangeListener {
	void rssHeaderTITLEChanged(String value);
}
