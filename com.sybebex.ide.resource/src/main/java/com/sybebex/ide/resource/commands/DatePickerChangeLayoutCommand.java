/*
 * Layout-change command for an EditDate that only moves it. setConstraint copies x, y and the
 * current mode, while width and height keep the values copied in setModel, so a resize drag does
 * not change the size.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.EditDate;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class DatePickerChangeLayoutCommand extends OspAbstractLayoutCommand {
	@Override
	public void setConstraint(Rectangle r) {
		layout.mode = model.getMode();
		layout.x = r.x;
		layout.y = r.y;
	}

	@Override
	public void setModel(Object model) {
		this.model = (EditDate) model;
		this.oldLayout = ((EditDate) model).getLayout();
		this.layout = new Layout(((EditDate) model).getLayout());
	} 
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
