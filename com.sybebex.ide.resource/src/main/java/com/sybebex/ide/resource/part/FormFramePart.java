package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.editpolicies.EditLayoutPolicy;
import com.sybebex.ide.resource.editpolicies.OspDeletePolicy;
import com.sybebex.ide.resource.figure.FormFrameFigure;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;

/**
 * The form: the screen its controls, header and footer are laid out on.
 */
public class FormFramePart extends OspAbstractEditPart {

	@Override
	protected IFigure createFigure() {
		return new FormFrameFigure(this);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new OspDeletePolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}

	@Override
	protected void refreshVisuals() {
		FrameNode form = (FrameNode) getModel();
		setFrameColor(((com.sybebex.ide.resource.model.Form) form).getBgColor());
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), getFrameBounds(form));
	}

	/** The background of a frame: its colour, white when it has none. */
	void setFrameColor(String color) {
		Color c = color == null || color.isEmpty() || color.equals("Default") ? null : OspResourceManager.formatRGB(color);
		getFigure().setBackgroundColor(c != null ? c : ColorConstants.white);
	}

	/** The frame's layout; a frame without a size takes the screen of its resolution (turned for landscape). */
	static Rectangle getFrameBounds(FrameNode frame) {
		Layout layout = frame.getLayout();
		Rectangle r = new Rectangle(layout.x, layout.y, layout.width, layout.height);
		if (r.width <= 0 || r.height <= 0) {
			Point screen = Activator.getSScreenToPoint(frame.getFrameKey());
			if (screen != null)
				r.setSize(frame.getModeIndex() == 0 ? screen.x : screen.y, frame.getModeIndex() == 0 ? screen.y : screen.x);
		}
		return r;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		com.sybebex.ide.resource.model.Form form = (com.sybebex.ide.resource.model.Form) getModel();
		if (name.equals("Mode") || name.startsWith("BG") || name.startsWith("Bg"))
			refresh();
		// The header and footer parts take the form's translucency from here.
		else if (name.equals("translucentHeader") && form.getHeader() != null && form.getHeader().getPart() != null)
			((HeaderPart) form.getHeader().getPart()).propertyChange(evt);
		else if (name.equals("translucentFooter") && form.getFooter() != null && form.getFooter().getPart() != null)
			((FooterPart) form.getFooter().getPart()).propertyChange(evt);
	}
}
