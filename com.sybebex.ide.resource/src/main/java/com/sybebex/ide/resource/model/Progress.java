package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.PROGRESS_INFO;

/**
 * Progress (type 7): a value in a range.
 */
public class Progress extends FrameNode {

	public Progress() {
		setItem(new PROGRESS_INFO());
		getItem().type = 7;
	}

	public Progress(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Progress(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new PROGRESS_INFO());
		getItem().type = 7;
	}

	@Override
	public PROGRESS_INFO getItem() {
		return (PROGRESS_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Progress copy = new Progress(getParent().getDocuments(), getModeIndex());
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
}
