/*
 * Undoable layout change for a SlidableGroupedList. setModel keeps the current Layout as oldLayout
 * and builds a fresh Layout from it. setConstraint copies the model's mode plus the rectangle's
 * position and size into the fresh one, and undo sets oldLayout back.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.SlidableGroupedList;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class SlidableGroupedListChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (SlidableGroupedList)model;
		oldLayout = ((SlidableGroupedList)model).getLayout();
		layout = new Layout( ((SlidableGroupedList)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
