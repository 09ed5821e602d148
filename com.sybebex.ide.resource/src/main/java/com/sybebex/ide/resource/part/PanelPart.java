package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.EditLayoutPolicy;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.PanelFrameFigure;
import com.sybebex.ide.resource.model.OverlayPanel;
import com.sybebex.ide.resource.model.Panel;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

/**
 * A panel inside a frame: a container drawn in its background colour.
 */
public class PanelPart extends OspAbstractEditPart {

	@Override
	protected IFigure createFigure() {
		return new PanelFrameFigure(this);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}

	@Override
	protected void refreshVisuals() {
		String color = getModel() instanceof Panel ? ((Panel) getModel()).getBGColor() : ((OverlayPanel) getModel()).getBGColor();
		if (color != null && !color.isEmpty() && !color.equals("Default"))
			getFigure().setBackgroundColor(OspResourceManager.formatRGB(color));
		Layout layout = ((com.sybebex.ide.resource.model.FrameNode) getModel()).getLayout();
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				new Rectangle(layout.x, layout.y, layout.width, layout.height));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("NormalBGColor"))
			refreshVisuals();
	}
}
