/*
 * Undoable layout change for an ExpandableList. setModel must run first: it saves the model's
 * current Layout and builds a separate working copy. setConstraint writes the new bounds and the
 * model's mode into that copy, and undo restores the saved Layout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.ExpandableList;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class ExpandableListChangeLayoutCommand extends OspAbstractLayoutCommand
{
	public void setConstraint(Rectangle layout) {
		this.layout.mode = model.getMode();
		this.layout.x = layout.x;
		this.layout.y = layout.y;
		this.layout.width = layout.width;
		this.layout.height = layout.height;
	}
	
	public void setModel(Object model) {
		this.model = (ExpandableList)model;
		this.oldLayout = ((ExpandableList)model).getLayout();
		this.layout = new Layout(((ExpandableList)model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}
}
