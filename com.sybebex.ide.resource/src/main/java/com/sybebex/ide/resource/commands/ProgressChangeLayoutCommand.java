/*
 * Applies a moved or resized rectangle to a Progress control's layout, keeping its mode, and puts
 * the earlier layout back on undo.
 */
package com.sybebex.ide.resource.commands;

import com.sybebex.ide.resource.model.Progress;
import com.sybebex.ide.resource.resinfo.Layout;

import org.eclipse.draw2d.geometry.Rectangle;

public class ProgressChangeLayoutCommand extends OspAbstractLayoutCommand {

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
		// oldLayout keeps the control's current layout object for undo, while setConstraint edits
		// the separate Layout created here.
		this.model = (Progress) model;
		oldLayout = ((Progress) model).getLayout();
		layout = new Layout(((Progress) model).getLayout());
	}

	public void undo() {
		model.setLayout(oldLayout);
	}

}
