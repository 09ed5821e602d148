package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.FLASHCONTROL_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * Flash control (type 28): a background colour and opacity.
 */
public class Flash extends FrameNode {

	public Flash() {
		setItem(new FLASHCONTROL_INFO());
		getItem().type = 28;
	}

	public Flash(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Flash(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new FLASHCONTROL_INFO());
		getItem().type = 28;
	}

	@Override
	public FLASHCONTROL_INFO getItem() {
		return (FLASHCONTROL_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Flash copy = new Flash(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public String getBGColor() {
		return getItem().bgColor;
	}

	public void setBGColor(String value) {
		String old = getItem().bgColor;
		getItem().bgColor = value;
		firePropertyChange("NormalBGColor", old, value);
	}

	public int getBGColorTransparency() {
		return getItem().bgColorOpacity;
	}

	public void setBGColorTransparency(int value) {
		int old = getItem().bgColorOpacity;
		getItem().bgColorOpacity = value;
		firePropertyChange("BackgroundOpacity", old, value);
	}
}
