/*
 * Wraps an OspPanel, a screen string, an ID and an OspUIString as an Eclipse editor input whose
 * public fields the editor reads directly. The ID serves as both the name and the tooltip.
 */
package com.sybebex.ide.resource.editpanel;

import com.sybebex.ide.resource.documents.OspPanel;
import com.sybebex.ide.resource.string.OspUIString;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class OspPanelEditorInput implements IEditorInput {

	public OspUIString string;
	public OspPanel frame;
	public String screen;
	public String ID;

	public OspPanelEditorInput(OspPanel frame, String screen, String ID, OspUIString string){
		this.frame = frame;
		this.ID = ID;
		this.screen = screen;
		this.string = string;
	}

	/**
	 * Returning false tells the workbench that this input does not exist and cannot be reopened
	 * later; getPersistable also returns null.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return ID;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return ID;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}
}
