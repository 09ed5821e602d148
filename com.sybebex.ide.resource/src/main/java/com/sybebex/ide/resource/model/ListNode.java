package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.LIST_INFO;

/**
 * Common part of the list controls: background, empty-list text and colour.
 */
public abstract class ListNode extends FrameNode {

	public ListNode() {
	}

	public ListNode(String id, ITEM_INFO item) {
		super(id, item);
	}

	public ListNode(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
	}

	@Override
	public LIST_INFO getItem() {
		return (LIST_INFO) super.getItem();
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

	public String getTextColor() {
		return getItem().colorOfEmptyListText;
	}

	public void setTextColor(String value) {
		String old = getItem().colorOfEmptyListText;
		getItem().colorOfEmptyListText = value;
		firePropertyChange("colorOfEmptyListText", old, value);
	}

	public String getTextOfEmptyList() {
		return getItem().textOfEmptyList;
	}

	public void setTextOfEmptyList(String value) {
		String old = getItem().textOfEmptyList;
		getItem().textOfEmptyList = value;
		firePropertyChange("TextOfEmptyList", old, value);
	}

	public String getItemText() {
		return getItem().itemText;
	}

	public void setItemText(String value) {
		String old = getItem().itemText;
		getItem().itemText = value;
		firePropertyChange("ItemText", old, value);
	}
}
