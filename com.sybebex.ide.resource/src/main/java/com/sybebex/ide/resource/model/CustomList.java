package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.LIST_INFO;

/**
 * Custom list (type 9).
 */
public class CustomList extends ListNode {

	public CustomList() {
		setItem(new LIST_INFO());
		getItem().type = 9;
	}

	public CustomList(String id, ITEM_INFO item) {
		super(id, item);
	}

	public CustomList(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new LIST_INFO());
		getItem().type = 9;
	}

	@Override
	public LIST_INFO getItem() {
		return super.getItem();
	}

	@Override
	public Object getCopy() {
		CustomList copy = new CustomList(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}
}
