/*
 * Guide line drawn as an opaque light-blue bar lineWidth pixels thick, filled as a solid
 * rectangle.
 */
package com.sybebex.ide.resource.editor.ruler;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.internal.ui.rulers.GuideEditPart;
import org.eclipse.swt.graphics.Color;

public class OspGuideLineFigure extends GuideEditPart.GuideLineFigure {
	int lineWidth = 2;
	Color color = ColorConstants.lightBlue;
	public OspGuideLineFigure(){
		super();
		setPreferredSize(lineWidth, lineWidth);
		setBackgroundColor(color);
		setForegroundColor(color);
		setOpaque(true);
	}
	@Override
	public void setBounds(Rectangle rect) {
		// A rectangle starting at x 0 has its height cut to lineWidth, and one starting at y 0 its
		// width, so (0,40,500,8) becomes (0,40,500,2); the caller's Rectangle is changed in place.
		if (rect.x == 0) {
			rect.height = lineWidth;
		} else if (rect.y == 0) {
			rect.width = lineWidth;
		}
		super.setBounds(rect);
	}
	@Override
	protected void paintFigure(Graphics g) {
		g.fillRectangle(bounds);
	}	
}
