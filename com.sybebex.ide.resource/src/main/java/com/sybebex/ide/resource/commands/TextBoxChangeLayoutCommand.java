/*
 * Undoable layout change for a TextBox. setModel keeps the current Layout for undo and builds a
 * new one from it. setConstraint, called after setModel, fills that new Layout with the model's
 * mode and the rectangle's x, y, width and height.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.TextBox;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class TextBoxChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (TextBox)model;
		oldLayout = ((TextBox)model).getLayout();
		layout = new Layout( ((TextBox)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
