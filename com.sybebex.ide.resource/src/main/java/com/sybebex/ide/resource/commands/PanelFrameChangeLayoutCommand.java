/*
 * Applies a moved or resized rectangle to a PanelFrame's layout. It keeps the frame's mode and
 * position, takes four off the height, and caps the height by the screen size for the frame's
 * orientation.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.model.PanelFrame;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Point;

public class PanelFrameChangeLayoutCommand extends OspAbstractLayoutCommand {

	@Override
	public void setConstraint(Rectangle newResize) {
		layout.mode = model.getMode();
		layout.x = newResize.x;
		layout.y = newResize.y;
		// Width is never set here, so it keeps the value in the layout built by setModel.
		layout.height = newResize.height - 4;

		// Height is capped at three screens in the current orientation
		Point p = Activator.getSScreenToPoint(model.getFrameKey());
		// For example, with a screen point whose y is 800, mode index 0 caps the height at 2400;
		// any other mode index uses the point's x instead.
		if (model.getModeIndex() == 0) {
			if (layout.height > p.y * 3) {
				layout.height = p.y * 3;
			}
		} else {
			if (layout.height > p.x * 3) {
				layout.height = p.x * 3;
			}
		}
	}

	@Override
	public void setModel(Object model) {
		this.model = (PanelFrame) model;
		oldLayout = ((PanelFrame) model).getLayout();
		layout = new Layout(((PanelFrame) model).getLayout());
	}
}
