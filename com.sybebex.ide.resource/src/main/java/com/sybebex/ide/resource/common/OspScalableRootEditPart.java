/*
 * Swaps in an OspZoomManager, built over this part's own scaled layers and viewport figure, for
 * the zoom manager of a scalable GEF root edit part.
 */
package com.sybebex.ide.resource.common;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.editparts.ScalableRootEditPart;

public class OspScalableRootEditPart extends ScalableRootEditPart{
	private OspZoomManager zoomManager;
	
	public OspScalableRootEditPart() {
		super();
		
		// Built after super() has created the layers and figure, so the returned manager scales
		// the same figures this part displays.
		zoomManager = new OspZoomManager(
				(ScalableLayeredPane) getScaledLayers(),
				(Viewport) getFigure());
	}
	
	@Override
	public OspZoomManager getZoomManager() {
		return zoomManager;
	}
}
