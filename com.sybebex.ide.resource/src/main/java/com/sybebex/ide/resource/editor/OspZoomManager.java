package com.sybebex.ide.resource.editor;

import org.eclipse.draw2d.ScalableFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.gef.editparts.ZoomManager;

/**
 * Zoom manager of the frame editors' root edit part.
 */
public class OspZoomManager extends ZoomManager {

	public OspZoomManager(ScalableFigure pane, Viewport viewport) {
		super(pane, viewport);
	}
}
