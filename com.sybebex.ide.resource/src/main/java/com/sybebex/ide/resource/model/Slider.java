package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.PROGRESS_INFO;

/**
 * Slider (type 8): a value in a range, with an optional title.
 */
public class Slider extends FrameNode {

	public Slider() {
		setItem(new PROGRESS_INFO());
		getItem().type = 8;
	}

	public Slider(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Slider(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new PROGRESS_INFO());
		getItem().type = 8;
	}

	@Override
	public PROGRESS_INFO getItem() {
		return (PROGRESS_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Slider copy = new Slider(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public int getMin() {
		return getItem().min;
	}

	public void setMin(int value) {
		int old = getItem().min;
		getItem().min = value;
		firePropertyChange("Min", old, value);
	}

	public int getMax() {
		return getItem().max;
	}

	public void setMax(int value) {
		int old = getItem().max;
		getItem().max = value;
		firePropertyChange("Max", old, value);
	}

	public int getValue() {
		return getItem().value;
	}

	public void setValue(int value) {
		int old = getItem().value;
		getItem().value = value;
		firePropertyChange("Value", old, value);
	}

	public String getBarColor() {
		return getItem().barColor;
	}

	public void setBarColor(String value) {
		String old = getItem().barColor;
		getItem().barColor = value;
		firePropertyChange("BarColor", old, value);
	}

	public String getBGColor() {
		return getItem().bgColor;
	}

	public void setBGColor(String value) {
		String old = getItem().bgColor;
		getItem().bgColor = value;
		firePropertyChange("NormalBGColor", old, value);
	}

	public int getShowTitleText() {
		return getBoolIndex(getItem().showTitleText);
	}

	public void setShowTitleText(int index) {
		setShowTitleText(BOOL[index]);
	}

	public void setShowTitleText(String value) {
		String old = getItem().showTitleText;
		getItem().showTitleText = value;
		firePropertyChange("ShowtitleText", old, value);
	}
}
