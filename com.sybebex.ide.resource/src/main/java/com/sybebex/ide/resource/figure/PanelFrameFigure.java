package com.sybebex.ide.resource.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.EditPart;

/**
 * The screen of a panel frame: its background, holding the control figures at their layouts.
 */
public class PanelFrameFigure extends Figure {

	public EditPart part;

	public PanelFrameFigure(EditPart part) {
		this.part = part;
		setLayoutManager(new XYLayout());
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		graphics.setForegroundColor(ColorConstants.darkGray);
		graphics.drawRectangle(getBounds().getResized(-1, -1));
	}
}
