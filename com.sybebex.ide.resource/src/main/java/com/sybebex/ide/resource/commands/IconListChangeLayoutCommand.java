/*
 * Undoable layout change for an IconList. setModel keeps the current Layout for undo and a fresh
 * working copy. setConstraint, called after setModel, writes the new rectangle and the model's
 * mode into the copy, and undo restores the kept Layout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.IconList;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class IconListChangeLayoutCommand extends OspAbstractLayoutCommand
{
	public void setConstraint(Rectangle layout) {
		this.layout.mode = model.getMode();
		this.layout.x = layout.x;
		this.layout.y = layout.y;
		this.layout.width = layout.width;
		this.layout.height = layout.height;
	}
	
	public void setModel(Object model) {
		this.model = (IconList)model;
		this.oldLayout = ((IconList)model).getLayout();
		this.layout = new Layout(((IconList)model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}
}
