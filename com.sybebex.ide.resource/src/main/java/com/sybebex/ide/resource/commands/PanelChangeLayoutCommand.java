/*
 * Applies a moved or resized rectangle to a Panel's layout, keeping its mode, and restores the
 * earlier layout on undo.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class PanelChangeLayoutCommand extends OspAbstractLayoutCommand {

	@Override
	public void setConstraint(Rectangle newResize) {
		layout.mode = model.getMode();
		layout.x = newResize.x;
		layout.y = newResize.y;
		layout.width = newResize.width;
		layout.height = newResize.height;
	}

	@Override
	public void setModel(Object model) {
		// setConstraint reads this model and writes into the new layout built here, so this must
		// run first; oldLayout keeps the panel's own layout object for undo.
		this.model = (Panel) model;
		oldLayout = ((Panel) model).getLayout();
		layout = new Layout(((Panel) model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}

}
