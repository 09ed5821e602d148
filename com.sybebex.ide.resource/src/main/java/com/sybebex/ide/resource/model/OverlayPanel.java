package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.OVERLAYPANEL_INFO;

/**
 * Overlay panel (type 30): a container with a background colour.
 */
public class OverlayPanel extends FrameNode {

	public OverlayPanel() {
		setItem(new OVERLAYPANEL_INFO());
		getItem().type = 30;
	}

	public OverlayPanel(String id, ITEM_INFO item) {
		super(id, item);
	}

	public OverlayPanel(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new OVERLAYPANEL_INFO());
		getItem().type = 30;
	}

	@Override
	public OVERLAYPANEL_INFO getItem() {
		return (OVERLAYPANEL_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		OverlayPanel copy = new OverlayPanel(getParent().getDocuments(), getModeIndex());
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
