/*
 * Undoable move for an EditTime control. setModel saves the current Layout and builds a new one
 * from it. setConstraint copies in the model's mode and the rectangle's x and y, and undo restores
 * the saved Layout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.EditTime;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class TimePickerChangeLayoutCommand extends OspAbstractLayoutCommand {

	
	@Override
	public void setConstraint(Rectangle rect) {
		// only the position changes; the size is kept
		layout.mode = model.getMode();
		layout.x = rect.x;
		layout.y = rect.y;
	}


	@Override
	public void setModel(Object model) {
		this.model = (EditTime)model;
		oldLayout = ((EditTime)model).getLayout();
		layout = new Layout( ((EditTime)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
