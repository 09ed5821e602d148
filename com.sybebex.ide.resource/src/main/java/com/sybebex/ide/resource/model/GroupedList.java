package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.LIST_INFO;

/**
 * Grouped list (type 12).
 */
public class GroupedList extends ListNode {

	public GroupedList() {
		setItem(new LIST_INFO());
		getItem().type = 12;
	}

	public GroupedList(String id, ITEM_INFO item) {
		super(id, item);
	}

	public GroupedList(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new LIST_INFO());
		getItem().type = 12;
	}

	@Override
	public LIST_INFO getItem() {
		return super.getItem();
	}

	@Override
	public Object getCopy() {
		GroupedList copy = new GroupedList(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}
}
