/*
 * Undoable layout change for a Web control. setModel keeps the current Layout as oldLayout and
 * creates a new Layout from it. setConstraint fills in the mode and the rectangle's bounds, and
 * undo sets oldLayout back.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.Web;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class WebChangeLayoutCommand extends OspAbstractLayoutCommand {

	
	@Override
	public void setConstraint(Rectangle rect) {
		layout.mode = model.getMode();
		layout.x = rect.x;
		layout.y = rect.y;
		layout.width = rect.width;
		layout.height = rect.height;
	}


	@Override
	public void setModel(Object model) {
		this.model = (Web)model;
		oldLayout = ((Web)model).getLayout();
		layout = new Layout( ((Web)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
