/*
 * Creates a GroupedList. setCustromControl sets the model only for GroupedList objects and
 * setLayout gives its bounds. execute sets a fixed style, runs the inherited create step, and
 * afterwards sets background transparency to 100 for the Scotia tag key.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.GroupedList;

import org.eclipse.draw2d.geometry.Rectangle;

public class GroupedListCreateCommand extends OspAbstractCreateCommand
{

	public GroupedListCreateCommand() {
		frm = null;
		model = null;
	}

	public void setCustromControl(Object ctl) {
		if (ctl instanceof GroupedList) {
			model = (GroupedList) ctl;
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
			((GroupedList)model).setBGColorTransparency(100);
		}
	}

}
