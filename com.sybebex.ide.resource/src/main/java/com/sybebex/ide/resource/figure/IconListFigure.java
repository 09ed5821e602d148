package com.sybebex.ide.resource.figure;


/**
 * Figure of a IconList: drawn like a list view (skin, background colour, text or "Blank").
 */
public class IconListFigure extends ListViewFigure {

	public IconListFigure(String tagKey) {
		super(tagKey);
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
		return 50;
	}
}
