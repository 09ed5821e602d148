package com.sybebex.ide.resource.editpolicies;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;

/**
 * Outlines the container (header, footer) while something is dragged or created over it.
 */
public class OspHighlightEditPolicy extends GraphicalEditPolicy {

	private IFigure feedback;

	@Override
	public void showTargetFeedback(Request request) {
		if (!(RequestConstants.REQ_CREATE.equals(request.getType()) || RequestConstants.REQ_MOVE.equals(request.getType())
				|| RequestConstants.REQ_ADD.equals(request.getType())))
			return;
		if (feedback == null) {
			feedback = new org.eclipse.draw2d.Figure();
			feedback.setBorder(new LineBorder(ColorConstants.blue, 2));
			addFeedback(feedback);
		}
		Rectangle bounds = getHostFigure().getBounds().getCopy();
		getHostFigure().translateToAbsolute(bounds);
		feedback.translateToRelative(bounds);
		feedback.setBounds(bounds);
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		if (feedback != null) {
			removeFeedback(feedback);
			feedback = null;
		}
	}
}
