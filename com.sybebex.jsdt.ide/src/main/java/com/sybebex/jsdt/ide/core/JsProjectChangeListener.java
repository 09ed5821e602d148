/*
 * Extends the shared project change listener; its only addition is an empty private hook.
 */
package com.sybebex.jsdt.ide.core;

import com.sybebex.ide.core.ProjectChangeListener;

import org.eclipse.core.resources.IResource;

public class JsProjectChangeListener extends ProjectChangeListener {
	
	private void notifySoureFileRemoved(IResource res) {
	}

}
