package com.sybebex.ide.resource.editor;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.editparts.ScalableRootEditPart;

/**
 * Root edit part that uses an OspZoomManager.
 */
public class OspScalableRootEditPart extends ScalableRootEditPart {

	private OspZoomManager zoomManager;

	/**
	 * Constructor
	 */
	public OspScalableRootEditPart() {
		// The manager is built once from this root's scaled layers and viewport. getZoomManager
		// returns it instead of the inherited one.
		zoomManager = new OspZoomManager((ScalableLayeredPane) getScaledLayers(),
				(Viewport) getFigure());
	}

	@Override
	public OspZoomManager getZoomManager() {
		return zoomManager;
	}
}
