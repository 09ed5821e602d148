package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.SLIDABLEGROUPEDLIST_INFO;

/**
 * Slidable grouped list (type 33).
 */
public class SlidableGroupedList extends SlidableList {

	public SlidableGroupedList() {
		setItem(new SLIDABLEGROUPEDLIST_INFO());
		getItem().type = 33;
	}

	public SlidableGroupedList(String id, ITEM_INFO item) {
		super(id, item);
	}

	public SlidableGroupedList(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new SLIDABLEGROUPEDLIST_INFO());
		getItem().type = 33;
	}

	@Override
	public SLIDABLEGROUPEDLIST_INFO getItem() {
		return (SLIDABLEGROUPEDLIST_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		SlidableGroupedList copy = new SlidableGroupedList(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}
}
