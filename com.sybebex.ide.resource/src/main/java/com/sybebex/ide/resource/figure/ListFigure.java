package com.sybebex.ide.resource.figure;


/**
 * Figure of a List: drawn like a list view (skin, background colour, text or "Blank").
 */
public class ListFigure extends ListViewFigure {

	public ListFigure(String tagKey) {
		super(tagKey);
	}

	public void setLine1Height(int value) {
		setLine1Height(value, true);
	}

	public boolean setLine1Height(int value, boolean isRepaint) {
		return setValue("Line1Height", value, isRepaint);
	}

	public void setLine2Height(int value) {
		setLine2Height(value, true);
	}

	public boolean setLine2Height(int value, boolean isRepaint) {
		return setValue("Line2Height", value, isRepaint);
	}

	public void setCol1Width(int value) {
		setCol1Width(value, true);
	}

	public boolean setCol1Width(int value, boolean isRepaint) {
		return setValue("Col1Width", value, isRepaint);
	}

	public void setCol2Width(int value) {
		setCol2Width(value, true);
	}

	public boolean setCol2Width(int value, boolean isRepaint) {
		return setValue("Col2Width", value, isRepaint);
	}

	public void setListItemFormat(int value) {
		setListItemFormat(value, true);
	}

	public boolean setListItemFormat(int value, boolean isRepaint) {
		return setValue("ListItemFormat", value, isRepaint);
	}

	public void setStyle(String value) {
		setStyle(value, true);
	}

	public boolean setStyle(String value, boolean isRepaint) {
		return setValue("Style", value, isRepaint);
	}

	@Override
	protected int getType() {
		return 10;
	}
}
