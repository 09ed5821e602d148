package com.sybebex.ide.resource.figure;

import java.io.File;

/**
 * Figure of a IconListView: drawn like a list view (skin, background colour, text or "Blank").
 */
public class IconListViewFigure extends ListViewFigure {

	public IconListViewFigure(String tagKey) {
		super(tagKey);
	}

	public void setBGImage(File image) {
		setBGBitmap(image, true);
	}

	public boolean setBGImage(File image, boolean isRepaint) {
		return setBGBitmap(image, isRepaint);
	}

	public void setEmptyImage(File value) {
		setEmptyImage(value, true);
	}

	public boolean setEmptyImage(File value, boolean isRepaint) {
		return setValue("EmptyImage", value, isRepaint);
	}

	public void setCheckBoxPosition(int value) {
		setCheckBoxPosition(value, true);
	}

	public boolean setCheckBoxPosition(int value, boolean isRepaint) {
		return setValue("CheckBoxPosition", value, isRepaint);
	}

	public void setItemWidth(int value) {
		setItemWidth(value, true);
	}

	public boolean setItemWidth(int value, boolean isRepaint) {
		return setValue("ItemWidth", value, isRepaint);
	}

	public void setItemHeight(int value) {
		setItemHeight(value, true);
	}

	public boolean setItemHeight(int value, boolean isRepaint) {
		return setValue("ItemHeight", value, isRepaint);
	}

	public void setStyle(String value) {
		setStyle(value, true);
	}

	public boolean setStyle(String value, boolean isRepaint) {
		return setValue("Style", value, isRepaint);
	}

	@Override
	protected int getType() {
		return 18;
	}
}
