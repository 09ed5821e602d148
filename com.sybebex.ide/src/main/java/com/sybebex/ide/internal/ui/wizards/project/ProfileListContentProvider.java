/*
 * Content provider whose dispose and input-change callbacks do nothing, so it keeps no state
 * between viewer inputs.
 */
package com.sybebex.ide.internal.ui.wizards.project;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProfileListContentProvider implements IContentProvider {

	
	public ProfileListContentProvider(){
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
