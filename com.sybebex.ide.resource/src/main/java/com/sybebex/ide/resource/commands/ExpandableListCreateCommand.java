/*
 * Creates an ExpandableList. The control comes through setCustromControl and its bounds through
 * setLayout. execute sets a fixed style before the inherited create step, then sets background
 * transparency to 100 when the tag key passes isScotia.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.ExpandableList;

import org.eclipse.draw2d.geometry.Rectangle;

public class ExpandableListCreateCommand extends OspAbstractCreateCommand
{

	public ExpandableListCreateCommand() {
		frm = null;
		model = null;
	}

	public void setCustromControl(Object ctl) {
		if (ctl instanceof ExpandableList) {
			model = (ExpandableList) ctl;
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
			((ExpandableList)model).setBGColorTransparency(100);
		}
	}

}
