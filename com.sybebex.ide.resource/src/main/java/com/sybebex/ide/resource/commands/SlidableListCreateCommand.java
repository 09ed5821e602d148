/*
 * Places a new SlidableList. setListCtl supplies the control and setLayout passes the bounds to
 * setSuitableLayout. execute sets the style, runs the inherited creation and, for Scotia tag keys,
 * sets background transparency to 100.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.SlidableList;

import org.eclipse.draw2d.geometry.Rectangle;

public class SlidableListCreateCommand extends OspAbstractCreateCommand {

	
	public SlidableListCreateCommand() {
		super();
		frm = null;
		model = null;
	}
	
	/**
	 * A non-SlidableList argument is ignored, so model keeps its previous value.
	 */
	public void setListCtl(Object l) {
		if (l instanceof SlidableList) {
			model = (SlidableList)l;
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
			((SlidableList)model).setBGColorTransparency(100);
		}
	}
}
