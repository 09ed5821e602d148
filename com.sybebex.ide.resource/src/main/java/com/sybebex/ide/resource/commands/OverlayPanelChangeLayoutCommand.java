/*
 * Applies a dragged or resized rectangle to an OverlayPanel's layout, keeping the panel's mode,
 * and restores the earlier layout on undo.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.OverlayPanel;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class OverlayPanelChangeLayoutCommand extends OspAbstractLayoutCommand {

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
		// oldLayout keeps the panel's current layout object, while layout is a new Layout built
		// from it, so setConstraint writes into the new object and undo can put back the old one.
		this.model = (OverlayPanel) model;
		oldLayout = ((OverlayPanel) model).getLayout();
		layout = new Layout(((OverlayPanel) model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}

}
