/*
 * Layout-change command for an EditField: the layout read in setModel is kept as-is for undo,
 * while a copy of it receives the position and size from setConstraint, stamped with the field's
 * current mode.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.EditField;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class EditFieldChangeLayoutCommand extends OspAbstractLayoutCommand {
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
		this.model = (EditField) model;
		this.oldLayout = ((EditField) model).getLayout();
		this.layout = new Layout(((EditField) model).getLayout());
	} 
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
