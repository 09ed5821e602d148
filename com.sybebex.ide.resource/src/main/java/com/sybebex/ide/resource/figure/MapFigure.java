/*
 * Shows a map view with a 2-pixel gray border on black. When the tag has image entries,
 * createImage builds a centred image and labels it "Map" if no text is set; otherwise the figure
 * turns opaque and only fills its background. setLayout stores the size and requests a rebuild
 * through fireCreateImage, and paintClientArea draws the built bgImage under the label.
 */
package com.sybebex.ide.resource.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * @desc map view figure
 * @group Project
 * 
 */
public class MapFigure extends AbstractFigure {
	private LineBorder border = null;

	public MapFigure(String id) {
		super(id);
		opacity = 100.0F;
		border = new LineBorder(2);
		border.setColor(ColorConstants.gray);
		setBorder(border);
		setForegroundColor(ColorConstants.black);
		setBackgroundColor(ColorConstants.black);
	}

	@Override
	public void createImage() {
		if (rect == null || m_Tag == null)
			return;

		// With an empty tag there is nothing to build, so opacity is switched on and the area is
		// filled with the background colour instead.
		if (m_Tag.size() > 0) {
			setOpaque(false);
			String text = textLabel.getText();
			if (text == null || text.isEmpty()) {
				textLabel.setText("Map");
			}
			Dimension size = new Dimension(rect.width, rect.height);
			// Opacity 100 gives an alpha of 100*0.009+0.1 = 1.0.
			createImage(m_Tag, size, getBackgroundColor(), opacity * 0.009F + 0.1F, SWT.CENTER, SWT.CENTER);
		} else {
			setOpaque(true);
		}
	}

	@Override
	public boolean setBackgroundColor(Color bg, boolean isRepaint) {
		if (bg == null) {
			// Null falls back to black, matching the constructor's default.
			bg = ColorConstants.black;
		}
		return super.setBackgroundColor(bg, isRepaint);
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}

	/*
	 * @Description: Figure Layout @Param: rect @Param: isRepaint return: true if
	 * the size changed
	 */
	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		if (this.rect == null || (this.rect.height != rect.height) || (this.rect.width != rect.width)) {
			this.rect = rect;

			if (isRepaint)
				fireCreateImage();

			ret = true;
		}

		getParent().setConstraint(this, rect);

		return ret;
	}

	// color, image draw method
	@Override
	protected void paintClientArea(Graphics graphics) {
		// image
		Point p = getLocation();

		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, p.x, p.y);

		// draw message
		super.paintClientArea(graphics);
	}

	@Override
	protected int getType() {
		return 39;
	}
}
