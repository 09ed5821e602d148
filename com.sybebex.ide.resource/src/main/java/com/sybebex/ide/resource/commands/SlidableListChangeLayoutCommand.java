/*
 * Records an undoable layout change for a SlidableList. setModel stores the current Layout for
 * undo and makes a new one from it. setConstraint, which needs setModel first, sets that new
 * Layout's mode from the model and its bounds from the rectangle.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.SlidableList;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class SlidableListChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (SlidableList)model;
		oldLayout = ((SlidableList)model).getLayout();
		layout = new Layout( ((SlidableList)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
