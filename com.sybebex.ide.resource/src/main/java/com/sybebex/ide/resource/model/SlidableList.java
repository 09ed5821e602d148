package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.SLIDABLELIST_INFO;

/**
 * Slidable list (type 29): a list with background style, item divider and fast scroll.
 */
public class SlidableList extends ListNode {

	public SlidableList() {
		setItem(new SLIDABLELIST_INFO());
		// ListNode's getItem: SlidableGroupedList's getItem takes only its own record.
		super.getItem().type = 29;
	}

	public SlidableList(String id, ITEM_INFO item) {
		super(id, item);
	}

	public SlidableList(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new SLIDABLELIST_INFO());
		super.getItem().type = 29;
	}

	@Override
	public SLIDABLELIST_INFO getItem() {
		return (SLIDABLELIST_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		SlidableList copy = new SlidableList(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public String getBgStyle() {
		return getItem().bgStyle;
	}

	public void setBgStyle(String value) {
		String old = getItem().bgStyle;
		getItem().bgStyle = value;
		firePropertyChange("BackgroundStyle", old, value);
	}

	public int getItemDivider() {
		return getBoolIndex(getItem().itemDivider);
	}

	public void setItemDivider(int index) {
		setItemDivider(BOOL[index]);
	}

	public void setItemDivider(String value) {
		String old = getItem().itemDivider;
		getItem().itemDivider = value;
		firePropertyChange("itemDivider", old, value);
	}

	public int getFastScroll() {
		return getBoolIndex(getItem().fastScroll);
	}

	public void setFastScroll(int index) {
		setFastScroll(BOOL[index]);
	}

	public void setFastScroll(String value) {
		String old = getItem().fastScroll;
		getItem().fastScroll = value;
		firePropertyChange("fastScroll", old, value);
	}

	public int getBgStyleIndex() {
		return Math.max(0, indexOf(cszBgStyle, getItem().bgStyle));
	}
}
