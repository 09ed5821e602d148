/*
 * Holds an undoable layout change for a SearchBar. setModel must run before setConstraint, because
 * it stores the current Layout for undo and creates the new Layout that setConstraint fills with
 * the model's mode and the rectangle's x, y, width and height.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.SearchBar;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class SearchBarChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (SearchBar)model;
		oldLayout = ((SearchBar)model).getLayout();
		layout = new Layout( ((SearchBar)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
