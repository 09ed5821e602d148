package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.PANEL_INFO;

/**
 * Panel (type 31): a container with a background colour.
 */
public class Panel extends FrameNode {

	public Panel() {
		setItem(new PANEL_INFO());
		getItem().type = 31;
	}

	public Panel(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Panel(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new PANEL_INFO());
		getItem().type = 31;
	}

	@Override
	public PANEL_INFO getItem() {
		return (PANEL_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Panel copy = new Panel(getParent().getDocuments(), getModeIndex());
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
