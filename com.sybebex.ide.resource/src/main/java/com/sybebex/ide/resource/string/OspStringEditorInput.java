/*
 * Wraps an OspUIString object as an Eclipse editor input. The input reports that it does not exist
 * and has no image, persistable element or adapters. It uses the same entry of
 * ResourceExplorer.cszKindName as both its name and its tooltip.
 */
package com.sybebex.ide.resource.string;

import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class OspStringEditorInput implements IEditorInput {
	
	/**
	 * The wrapped string data. It is public, so callers read it directly rather than through a
	 * getter.
	 */
	public OspUIString strings;

	public OspStringEditorInput(OspUIString strings) {
		this.strings = strings;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		return false;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		return ResourceExplorer.cszKindName[4];
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return ResourceExplorer.cszKindName[4];
	}
	
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		return null;
	}
}
