/*
 * Undoable layout change for an IconListView. setModel saves the model's Layout for undo and
 * builds a separate working copy. setConstraint fills that copy with the new rectangle and the
 * model's mode, so it relies on setModel having run. undo reapplies the saved Layout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.IconListView;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class IconListViewChangeLayoutCommand extends OspAbstractLayoutCommand
{
	public void setConstraint(Rectangle layout) {
		this.layout.mode = model.getMode();
		this.layout.x = layout.x;
		this.layout.y = layout.y;
		this.layout.width = layout.width;
		this.layout.height = layout.height;
	}
	
	public void setModel(Object model) {
		this.model = (IconListView)model;
		this.oldLayout = ((IconListView)model).getLayout();
		this.layout = new Layout(((IconListView)model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}
}
