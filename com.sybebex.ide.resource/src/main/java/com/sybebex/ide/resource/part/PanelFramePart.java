package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.EditLayoutPolicy;
import com.sybebex.ide.resource.figure.PanelFrameFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.PanelFrame;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * The panel of a scroll panel, edited on its own.
 */
public class PanelFramePart extends OspAbstractEditPart {

	@Override
	protected IFigure createFigure() {
		return new PanelFrameFigure(this);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}

	@Override
	protected void refreshVisuals() {
		String color = ((PanelFrame) getModel()).getBGColor();
		if (color != null && !color.isEmpty() && !color.equals("Default"))
			getFigure().setBackgroundColor(OspResourceManager.formatRGB(color));
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				FormFramePart.getFrameBounds((FrameNode) getModel()));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("Mode") || evt.getPropertyName().equals("NormalBGColor"))
			refresh();
	}
}
