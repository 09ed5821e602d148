/*
 * Wraps a ScrollPanel layout edit as an undoable command: setModel saves the model's current
 * Layout as oldLayout and builds a new Layout from it, setConstraint writes the model's mode and
 * the rectangle into that new one, and undo puts oldLayout back on the model.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.ScrollPanel;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class ScrollPanelChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (ScrollPanel)model;
		oldLayout = ((ScrollPanel)model).getLayout();
		layout = new Layout( ((ScrollPanel)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
