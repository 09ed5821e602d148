/*
 * Undoable layout change for a Slider. setModel saves the current Layout and builds a new one from
 * it. setConstraint copies the model's mode and the rectangle's bounds into it, and undo restores
 * the saved Layout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.Slider;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class SliderChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (Slider)model;
		oldLayout = ((Slider)model).getLayout();
		layout = new Layout( ((Slider)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
