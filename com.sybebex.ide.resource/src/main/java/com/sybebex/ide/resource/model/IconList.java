package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.LIST_INFO;

/**
 * Icon list (type 11): items of a fixed width and height.
 */
public class IconList extends ListNode {

	public IconList() {
		setItem(new LIST_INFO());
		getItem().type = 11;
	}

	public IconList(String id, ITEM_INFO item) {
		super(id, item);
	}

	public IconList(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new LIST_INFO());
		getItem().type = 11;
	}

	@Override
	public LIST_INFO getItem() {
		return super.getItem();
	}

	@Override
	public Object getCopy() {
		IconList copy = new IconList(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public int getItemWidth() {
		return getItem().itemWidth;
	}

	public void setItemWidth(int value) {
		int old = getItem().itemWidth;
		getItem().itemWidth = value;
		firePropertyChange("ItemWidth", old, value);
	}

	public int getItemHeight() {
		return getItem().itemHeight;
	}

	public void setItemHeight(int value) {
		int old = getItem().itemHeight;
		getItem().itemHeight = value;
		firePropertyChange("ItemHeight", old, value);
	}
}
