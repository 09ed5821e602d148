/*
 * Serves as the edit part for a DrawCanvas, the drawing surface whose children are the model's
 * nodes. The figure is built with a reference to this part, the child models come from the
 * canvas's getChildrenArray, and a layout policy handles children. On deactivation the figure's
 * image is released after the standard teardown.
 */
package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.editpolicies.EditLayoutPolicy;
import com.sybebex.ide.resource.figure.AbstractFigure;
import com.sybebex.ide.resource.figure.DrawCanvasFigure;
import com.sybebex.ide.resource.model.DrawCanvas;
import com.sybebex.ide.resource.model.FrameNode;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class DrawCanvasPart extends AbstractGraphicalEditPart {
	@Override
	protected IFigure createFigure() {
		return new DrawCanvasFigure(this);
	}
	
	@Override
	public void deactivate() {
		// Standard deactivation runs first; the figure's cached image is then deleted, guarded
		// against a null figure.
		super.deactivate();

		AbstractFigure figure = (AbstractFigure) getFigure();
		if (figure != null)	figure.deleteImage();
	}
	
	@Override
	protected void createEditPolicies() {
		// Only a layout policy is installed, with no component-role delete policy as on the leaf
		// parts.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new EditLayoutPolicy());
	}
	
	@Override
	public List<FrameNode> getModelChildren() {
		return ((DrawCanvas)getModel()).getChildrenArray();
	}
}
