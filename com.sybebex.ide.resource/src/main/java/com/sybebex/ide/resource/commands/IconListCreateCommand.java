/*
 * Creates an IconList. setIconList accepts only IconList objects and setLayout sets the bounds.
 * execute sets a fixed style, runs the inherited create step, then sets background transparency to
 * 100 for the Scotia tag key.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.IconList;

import org.eclipse.draw2d.geometry.Rectangle;

public class IconListCreateCommand extends OspAbstractCreateCommand
{
	public IconListCreateCommand() {
		frm = null;
		model = null;
	}
	
	public void setIconList(Object ctl) {
		if (ctl instanceof IconList) {
			model = (IconList) ctl;
		}
	}

	public void setLayout(Rectangle layout) {
		setSuitableLayout(layout);
	}

	public void execute() {
		model.setStyle(7, 0);
		super.execute();
		// [DEFAULT PROPERTY] for ScoTia
		if (model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((IconList)model).setBGColorTransparency(100);
		}
	}
}
