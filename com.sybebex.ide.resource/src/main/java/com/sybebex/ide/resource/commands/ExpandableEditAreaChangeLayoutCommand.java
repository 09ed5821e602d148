/*
 * Layout-change command for an ExpandableEditArea that moves and resizes it by copying the
 * rectangle into a duplicate of its layout under the model's current mode; undo restores the
 * layout captured when setModel was called.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.ExpandableEditArea;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class ExpandableEditAreaChangeLayoutCommand extends OspAbstractLayoutCommand {
	@Override
	public void setConstraint(Rectangle r) {
		layout.mode = model.getMode();
		layout.x = r.x;
		layout.y = r.y;
		layout.width = r.width;
		layout.height = r.height;
	}

	@Override
	public void setModel(Object model) {
		this.model = (ExpandableEditArea) model;
		this.oldLayout = ((ExpandableEditArea) model).getLayout();
		this.layout = new Layout(((ExpandableEditArea) model).getLayout());
	} 
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
