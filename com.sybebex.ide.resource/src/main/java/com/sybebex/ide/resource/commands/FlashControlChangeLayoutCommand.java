/*
 * Undoable layout change for a Flash control. setModel keeps the current Layout for undo and edits
 * a new Layout built from it. setConstraint copies the rectangle and the model's mode into that
 * copy, so setModel must be called first.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.Flash;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class FlashControlChangeLayoutCommand extends OspAbstractLayoutCommand
{
	public void setConstraint(Rectangle layout) {
		this.layout.mode = model.getMode();
		this.layout.x = layout.x;
		this.layout.y = layout.y;
		this.layout.width = layout.width;
		this.layout.height = layout.height;
	}
	
	public void setModel(Object model) {
		this.model = (Flash)model;
		this.oldLayout = ((Flash)model).getLayout();
		this.layout = new Layout(((Flash)model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}
}
