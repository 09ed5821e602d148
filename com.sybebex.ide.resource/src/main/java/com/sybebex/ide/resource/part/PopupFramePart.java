package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.editpolicies.EditLayoutPolicy;
import com.sybebex.ide.resource.figure.PopupFrameFigure;
import com.sybebex.ide.resource.model.FrameNode;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * The popup: a resizable window its controls are laid out on.
 */
public class PopupFramePart extends OspAbstractEditPart {

	@Override
	protected IFigure createFigure() {
		return new PopupFrameFigure(this);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}

	@Override
	protected void refreshVisuals() {
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				FormFramePart.getFrameBounds((FrameNode) getModel()));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("Mode"))
			refresh();
	}
}
