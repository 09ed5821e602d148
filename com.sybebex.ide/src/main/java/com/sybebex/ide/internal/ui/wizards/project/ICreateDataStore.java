package com.sybebex.ide.internal.ui.wizards.project;

/**
 * A new-project wizard whose pages share one OSPCreateDataStore.
 */
public interface ICreateDataStore {
	OSPCreateDataStore getDataStore();
}
