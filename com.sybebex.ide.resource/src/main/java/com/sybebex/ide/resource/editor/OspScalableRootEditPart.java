package com.sybebex.ide.resource.editor;

import org.eclipse.draw2d.Layer;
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

	/** The grid is drawn over the frame and its controls (opaque figures), under the feedback. */
	@Override
	protected ScalableLayeredPane createScaledLayers() {
		ScalableLayeredPane layers = super.createScaledLayers();
		Layer grid = layers.getLayer(GRID_LAYER);
		layers.removeLayer(grid);
		layers.add(grid, GRID_LAYER, 1);
		return layers;
	}

	@Override
	public OspZoomManager getZoomManager() {
		return zoomManager;
	}
}
