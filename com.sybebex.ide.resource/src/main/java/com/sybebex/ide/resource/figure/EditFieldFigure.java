package com.sybebex.ide.resource.figure;

import java.io.File;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Figure of an EditField: its background bitmap or skin, the text (the guide text in its colour
 * while there is no text) and, when shown, the title.
 */
public class EditFieldFigure extends AbstractFigure {

	private Color guideTextColor;

	public EditFieldFigure(String tagKey) {
		super(tagKey);
		opacity = 100;
	}

	@Override
	public void createImage() {
		if (rect == null)
			return;
		String text = textLabel.getText();
		Color shown = textColor;
		if (text == null || text.isEmpty()) {
			textLabel.setText(getValue("GuideText") == null ? "" : (String) getValue("GuideText"));
			shown = guideTextColor != null ? guideTextColor : ColorConstants.gray;
		}
		setForegroundColor(shown, false);
		String title = Boolean.TRUE.equals(getValue("ShowTitle")) ? (String) getValue("TitleText") : null;
		int h = getValue("HMargin") == null ? 4 : (Integer) getValue("HMargin");
		int v = getValue("VMargin") == null ? 4 : (Integer) getValue("VMargin");
		ImageUtil.Margin margin = new ImageUtil.Margin(h, v);
		Dimension size = new Dimension(rect.width, rect.height);
		File bg = (File) getValue("BGBitmapPath");
		if (bg != null)
			createImage(bg, size, null, 2, title == null ? 0 : 1, title, titleColor, 12, getSWTHAlign(), getSWTVAlign(), margin);
		else
			createImage(m_Tag, size, backColor, backColor == null ? -1 : 0.1f + opacity * 0.009f, 2, title == null ? 0 : 1,
					title, titleColor, 12, getSWTHAlign(), getSWTVAlign(), margin);
		textLabel.setText(text);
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

	public void setGuideTextColor(Color color) {
		setGuideTextColor(color, true);
	}

	/** Same ownership rule as setBackColor: the figure keeps the colour and disposes the one it replaces. */
	public boolean setGuideTextColor(Color color, boolean isRepaint) {
		if (color != null && color.equals(guideTextColor)) {
			color.dispose();
			return false;
		}
		if (guideTextColor != null && !guideTextColor.isDisposed())
			guideTextColor.dispose();
		guideTextColor = color;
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

	public void setBGBitmapPath(File value) {
		setBGBitmapPath(value, true);
	}

	public boolean setBGBitmapPath(File value, boolean isRepaint) {
		return setValue("BGBitmapPath", value, isRepaint);
	}

	public void setEllipsisPosition(String value) {
		setEllipsisPosition(value, true);
	}

	public boolean setEllipsisPosition(String value, boolean isRepaint) {
		return setValue("EllipsisPosition", value, isRepaint);
	}

	public void setGroupStyle(int value) {
		setGroupStyle(value, true);
	}

	public boolean setGroupStyle(int value, boolean isRepaint) {
		return setValue("GroupStyle", value, isRepaint);
	}

	public void setGuideText(String value) {
		setGuideText(value, true);
	}

	public boolean setGuideText(String value, boolean isRepaint) {
		return setValue("GuideText", value, isRepaint);
	}

	public void setHMargin(int value) {
		setHMargin(value, true);
	}

	public boolean setHMargin(int value, boolean isRepaint) {
		return setValue("HMargin", value, isRepaint);
	}

	public void setVMargin(int value) {
		setVMargin(value, true);
	}

	public boolean setVMargin(int value, boolean isRepaint) {
		return setValue("VMargin", value, isRepaint);
	}

	public void setShowButton(boolean value) {
		setShowButton(value, true);
	}

	public boolean setShowButton(boolean value, boolean isRepaint) {
		return setValue("ShowButton", value, isRepaint);
	}

	public void setShowTitle(boolean value) {
		setShowTitle(value, true);
	}

	public boolean setShowTitle(boolean value, boolean isRepaint) {
		return setValue("ShowTitle", value, isRepaint);
	}

	public void setStyle(String value) {
		setStyle(value, true);
	}

	public boolean setStyle(String value, boolean isRepaint) {
		return setValue("Style", value, isRepaint);
	}

	public void setTitleStyle(String value) {
		setTitleStyle(value, true);
	}

	public boolean setTitleStyle(String value, boolean isRepaint) {
		return setValue("TitleStyle", value, isRepaint);
	}

	public void setTitleText(String value) {
		setTitleText(value, true);
	}

	public boolean setTitleText(String value, boolean isRepaint) {
		return setValue("TitleText", value, isRepaint);
	}

	@Override
	protected int getType() {
		return 3;
	}
}
