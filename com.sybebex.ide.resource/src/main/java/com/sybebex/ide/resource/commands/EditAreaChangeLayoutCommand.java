/*
 * Layout-change command for an EditArea: the model's layout is captured for undo, and
 * setConstraint writes the full rectangle into a separate copy tagged with the model's mode.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.EditArea;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class EditAreaChangeLayoutCommand extends OspAbstractLayoutCommand {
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
		this.model = (EditArea) model;
		this.oldLayout = ((EditArea) model).getLayout();
		this.layout = new Layout(((EditArea) model).getLayout());
	} 
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
