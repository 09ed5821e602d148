/*
 * Creates a Gallery. setGallery accepts only Gallery instances and setLayout sets the bounds.
 * execute applies a fixed style before the inherited create step, then sets background
 * transparency to 100 when the tag key passes isScotia.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.Gallery;

import org.eclipse.draw2d.geometry.Rectangle;

public class GalleryCreateCommand extends OspAbstractCreateCommand
{
	public GalleryCreateCommand() {
		frm = null;
		model = null;
	}
	
	public void setGallery(Object ctl) {
		if (ctl instanceof Gallery) {
			model = (Gallery) ctl;
		}
	}

	public void setLayout(Rectangle layout) {
		setSuitableLayout(layout);
	}
	
	public void execute() {
		model.setStyle(9, 0);
		super.execute();
		// [DEFAULT PROPERTY] for ScoTia
		if (model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((Gallery)model).setBGColorTransparency(100);
		}
	}

}
