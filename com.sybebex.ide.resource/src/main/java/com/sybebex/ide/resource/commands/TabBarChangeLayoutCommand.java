/*
 * Undoable layout change for a TabBar. setModel saves the model's Layout as oldLayout and builds a
 * new Layout from it. setConstraint writes the mode and rectangle bounds into that new Layout, and
 * undo reinstates oldLayout.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.TabBar;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class TabBarChangeLayoutCommand extends OspAbstractLayoutCommand {

	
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
		this.model = (TabBar)model;
		oldLayout = ((TabBar)model).getLayout();
		layout = new Layout( ((TabBar)model).getLayout() );
	}
	
	public void undo() {
		model.setLayout(oldLayout);
	}
}
