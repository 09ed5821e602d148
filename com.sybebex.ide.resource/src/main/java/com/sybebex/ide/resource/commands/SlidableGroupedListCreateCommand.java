/*
 * Places a new SlidableGroupedList. setListCtl takes the control and setLayout bounds it through
 * setSuitableLayout. execute sets the style, runs the inherited creation, then sets background
 * transparency to 100 for Scotia tag keys.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.SlidableGroupedList;

import org.eclipse.draw2d.geometry.Rectangle;

public class SlidableGroupedListCreateCommand extends OspAbstractCreateCommand {

	
	public SlidableGroupedListCreateCommand() {
		super();
		frm = null;
		model = null;
	}
	
	/**
	 * Objects of any other type are ignored, leaving model unchanged.
	 */
	public void setListCtl(Object l) {
		if (l instanceof SlidableGroupedList) {
			model = (SlidableGroupedList)l;
		}
	}
	
	public void setLayout(Rectangle r) {
		super.setSuitableLayout(r);
	}
	
	@Override
	public void execute() {		
		model.setStyle(9, 0);
		super.execute();
		if ( model != null && OspResourceManager.isScotia(model.getTagKey()) ) {
			((SlidableGroupedList)model).setBGColorTransparency(100);
		}
	}
}
