/*
 * Renders an expandable list as a figure with a tag-based background, its label at the top left
 * and a diagonal line drawn over it. When the label is empty it shows the placeholder "Blank" in
 * dark gray. Children are stacked by a ToolbarLayout. setBackgroundColor replaces a null colour
 * with white or black according to isScotia.
 */
package com.sybebex.ide.resource.figure;

import com.sybebex.ide.resource.figure.ImageUtil.Margin;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class ExpandableListFigure extends AbstractFigure {
	private boolean isPlaceholder;

	public ExpandableListFigure(String tagKey) {
		super(tagKey);

		ToolbarLayout layout = new ToolbarLayout();
		setLayoutManager(layout);

		setForegroundColor(ColorConstants.darkGray);
	}

	@Override
	public void createImage() {
		if ((rect == null) || (m_Tag == null)) {
			return;
		}
		Margin textMargin;

		String text = textLabel.getText();

		Color fgColor = null;
		// isPlaceholder keeps an inserted "Blank" gray on later rebuilds; while it is set, a label
		// whose text is "Blank" is treated as the placeholder.
		if (text == null || text.isEmpty() || (isPlaceholder && "Blank".equals(text))) {
			textLabel.setText("Blank");
			isPlaceholder = true;
		} else {
			isPlaceholder = false;
			fgColor = textColor;
		}

		if (fgColor == null) {
			setForegroundColor(ColorConstants.darkGray);
		} else {
			setForegroundColor(fgColor);
		}

		if (m_Tag != null) {
			// Built from 90% of the tag text size: the first value is a third of it, the third
			// value is all of it, so tSize 30 gives 9 and 27.
			textMargin = new Margin(((int) (m_Tag.tSize * 0.9F) / 3), 0,
				(int) (m_Tag.tSize * 0.9F), 0);
		} else {
			textMargin = new Margin(10, 0, 30, 0);
		}

		Dimension size = new Dimension(rect.width, rect.height);
		// No background colour and full alpha, with text anchored to the top left.
		createImage(m_Tag, size, null, 1F, SWT.LEFT,
			SWT.TOP, textMargin);

		drawDiagonalLine();
	}

	@Override
	public boolean setBackgroundColor(Color bg, boolean isRepaint) {
		if (bg == null) {
			if (isScotia()) {
				bg = ColorConstants.white;
			} else {
				bg = ColorConstants.black;
			}
		}
		return super.setBackgroundColor(bg, isRepaint);
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}

	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;

		if ((this.rect == null) || (this.rect.height != rect.height)
			|| (this.rect.width != rect.width)) {
			this.rect = rect;

			if (isRepaint) {
				fireCreateImage();
			}

			ret = true;
		}

		// The figure must already have a parent; the constraint is updated even when the size is
		// unchanged.
		getParent().setConstraint(this, rect);

		return ret;
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		if (bgImage != null && !bgImage.isDisposed()) {
			graphics.drawImage(bgImage, point);
		}
		super.paintClientArea(graphics);
	}

	@Override
	protected int getType() {
		return 28;
	}
}
