package com.sybebex.ide.resource.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

/**
 * Figure of a CheckButton: the skin in the normal colour, the text and, when shown, the title.
 */
public class CheckFigure extends AbstractFigure {

	public CheckFigure(String tagKey) {
		super(tagKey);
		opacity = 100;
	}

	@Override
	public void createImage() {
		if (rect == null)
			return;
		String title = Integer.valueOf(0).equals(getValue("ShowTitle")) ? (String) getValue("TitleText") : null;
		createImage(m_Tag, new Dimension(rect.width, rect.height), backColor,
				backColor == null ? -1 : 0.1f + opacity * 0.009f, 2, title == null ? 0 : 1, title, titleColor,
				12, getSWTHAlign(), getSWTVAlign(), new ImageUtil.Margin(8, 4));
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

	@Override
	protected void paintClientArea(Graphics graphics) {
		Point point = getLocation();
		if (bgImage != null && !bgImage.isDisposed())
			graphics.drawImage(bgImage, point.x, point.y);
		super.paintClientArea(graphics);
	}

	public void setNormalTextColor(Color color) {
		setNormalTextColor(color, true);
	}

	public boolean setNormalTextColor(Color color, boolean isRepaint) {
		return setTextColor(color, isRepaint);
	}

	public void setNormalTitleTextColor(Color color) {
		setNormalTitleTextColor(color, true);
	}

	public boolean setNormalTitleTextColor(Color color, boolean isRepaint) {
		return setTitleTextColor(color, isRepaint);
	}

	public void setTitleText(String text) {
		setTitleText(text, true);
	}

	public boolean setTitleText(String text, boolean isRepaint) {
		return setValue("TitleText", text, isRepaint);
	}

	/** 0 (BOOL[0], TRUE) shows the title. */
	public void setShowTitle(int show) {
		setShowTitle(show, true);
	}

	public boolean setShowTitle(int show, boolean isRepaint) {
		return setValue("ShowTitle", show, isRepaint);
	}

	public void setTextDirection(String direction) {
		setTextDirection(direction, true);
	}

	public boolean setTextDirection(String direction, boolean isRepaint) {
		return setValue("TextDirection", direction, isRepaint);
	}

	public void setStyle(String style) {
		setStyle(style, true);
	}

	public boolean setStyle(String style, boolean isRepaint) {
		return setValue("Style", style, isRepaint);
	}

	public void setBgStyle(int style) {
		setBgStyle(style, true);
	}

	public boolean setBgStyle(int style, boolean isRepaint) {
		return setValue("BgStyle", style, isRepaint);
	}

	public void setGroupStyle(int style) {
		setGroupStyle(style, true);
	}

	public boolean setGroupStyle(int style, boolean isRepaint) {
		return setValue("GroupStyle", style, isRepaint);
	}

	@Override
	protected int getType() {
		return 2;
	}
}
