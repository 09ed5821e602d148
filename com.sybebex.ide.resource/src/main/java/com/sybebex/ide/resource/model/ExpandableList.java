package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.LIST_INFO;

/**
 * Expandable list (type 13).
 */
public class ExpandableList extends ListNode {

	public ExpandableList() {
		setItem(new LIST_INFO());
		getItem().type = 13;
	}

	public ExpandableList(String id, ITEM_INFO item) {
		super(id, item);
	}

	public ExpandableList(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new LIST_INFO());
		getItem().type = 13;
	}

	@Override
	public LIST_INFO getItem() {
		return super.getItem();
	}

	@Override
	public Object getCopy() {
		ExpandableList copy = new ExpandableList(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}
}
