/*
 * Create command for a CustomList that calls setStyle(9, 0) before the superclass executes.
 * Afterwards, when the tag key passes OspResourceManager.isScotia, it sets the background
 * transparency to 100.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.CustomList;

import org.eclipse.draw2d.geometry.Rectangle;

public class CustomListCreateCommand extends OspAbstractCreateCommand {

	public CustomListCreateCommand() {
		super();
		frm = null;
		model = null;
	}
	
	/**
	 * Arguments that are not a CustomList are ignored.
	 */
	public void setCustromControl(Object b) {
		if(b instanceof CustomList)
			model = (CustomList)b;
	}
	
	public void setLayout(Rectangle r) {		
		setSuitableLayout(r);
	}	
	
	@Override
	public void execute() {
		model.setStyle(9,0);
		super.execute();
		if(model != null && OspResourceManager.isScotia(model.getTagKey())) {
			((CustomList) model).setBGColorTransparency(100);
		}
	}
	
}
