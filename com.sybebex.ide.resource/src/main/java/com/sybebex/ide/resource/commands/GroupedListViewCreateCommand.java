/*
 * Creates a GroupedListView. setListViewCtl takes the model only if it is a GroupedListView, and
 * setLayout supplies the bounds. execute sets a fixed style before the inherited create step, then
 * sets background transparency to 100 when the tag key passes isScotia.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.GroupedListView;

import org.eclipse.draw2d.geometry.Rectangle;

public class GroupedListViewCreateCommand extends OspAbstractCreateCommand
{
	public GroupedListViewCreateCommand() {
		frm = null;
		model = null;
	}
	
	public void setListViewCtl(Object ctl) {
		if (ctl instanceof GroupedListView) {
			model = (GroupedListView) ctl;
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
			((GroupedListView)model).setBGColorTransparency(100);
		}
	}

}
