package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.SCROLLPANEL_INFO;
import org.eclipse.swt.graphics.Point;

/**
 * Scroll panel (type 32): shows the panel named by panelId, whose size per orientation it keeps.
 */
public class ScrollPanel extends FrameNode {

	public ScrollPanel() {
		setItem(new SCROLLPANEL_INFO());
		getItem().type = 32;
	}

	public ScrollPanel(String id, ITEM_INFO item) {
		super(id, item);
	}

	public ScrollPanel(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new SCROLLPANEL_INFO());
		getItem().type = 32;
	}

	@Override
	public SCROLLPANEL_INFO getItem() {
		return (SCROLLPANEL_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		ScrollPanel copy = new ScrollPanel(getParent().getDocuments(), getModeIndex());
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

	/** The size of the scrolled panel in the current orientation, or null when it has none. */
	public Point getContentsSize() {
		Layout layout = getItem().panelLayout.get(getMode());
		return layout == null ? null : new Point(layout.width, layout.height);
	}
}
