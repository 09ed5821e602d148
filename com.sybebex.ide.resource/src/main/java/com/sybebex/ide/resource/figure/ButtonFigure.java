package com.sybebex.ide.resource.figure;

import java.io.File;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Figure of a Button: its background bitmap, or the skin with the normal colour, and its text.
 */
public class ButtonFigure extends AbstractFigure {

	private File bgBitmap;

	public ButtonFigure(String tagKey) {
		super(tagKey);
		opacity = 100;
	}

	@Override
	public void createImage() {
		if (rect == null)
			return;
		Dimension size = new Dimension(rect.width, rect.height);
		if (bgBitmap != null)
			createImage(bgBitmap, size, getSWTHAlign(), getSWTVAlign(), 0);
		else
			createImage(m_Tag, size, backColor, backColor == null ? -1 : 0.1f + opacity * 0.009f, getSWTHAlign(),
					getSWTVAlign());
	}

	public void setLayout(Rectangle rect) {
		setLayout(rect, true);
	}

	public boolean setLayout(Rectangle rect, boolean isRepaint) {
		boolean ret = false;
		if (this.rect == null || this.rect.height != rect.height || this.rect.width != rect.width) {
			this.rect = rect;
			if (isRepaint)
				fireCreateImage();
			ret = true;
		}
		getParent().setConstraint(this, rect);
		return ret;
	}

	public void setBGBitmap(File bitmap) {
		setBGBitmap(bitmap, true);
	}

	public boolean setBGBitmap(File bitmap, boolean isRepaint) {
		if (bitmap == null ? bgBitmap == null : bitmap.equals(bgBitmap))
			return false;
		bgBitmap = bitmap;
		if (isRepaint)
			fireCreateImage();
		return true;
	}

	public void setTextSize(int size) {
		setTextSize(size, true);
	}

	/** The text size of the control, shown at 90% like the other text controls. */
	public boolean setTextSize(int size, boolean isRepaint) {
		int height = (int) (size * 0.9f);
		if (height <= 0 || (font != null && !font.isDisposed() && font.getFontData()[0].getHeight() == height))
			return false;
		if (font != null && !font.isDisposed())
			font.dispose();
		font = new Font(null, new FontData("Verdana", height, height < 20 ? SWT.BOLD : SWT.NORMAL));
		textLabel.setFont(font);
		setFont(font);
		if (isRepaint)
			fireCreateImage();
		return true;
	}

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, point.x, point.y);
		super.paintClientArea(graphics);
	}

	@Override
	protected int getType() {
		return 1;
	}
}
