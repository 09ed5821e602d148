package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.part.DrawCanvasPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;

/**
 * The empty canvas around the frame; a press on it starts the marquee (BadaEditDomain).
 */
public class DrawCanvasFigure extends AbstractFigure {

	public DrawCanvasPart part;

	public DrawCanvasFigure(DrawCanvasPart part) {
		super(null);
		this.part = part;
		remove(textLabel);
		setLayoutManager(new XYLayout());
		setBorder(new MarginBorder(20));
		setOpaque(true);
		setBackgroundColor(ColorConstants.listBackground);
	}

	@Override
	public void createImage() {
	}

	@Override
	protected int getType() {
		return 34;
	}
}
