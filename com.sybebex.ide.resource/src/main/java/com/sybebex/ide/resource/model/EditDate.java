package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.DATEPICKER_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * Date picker (type 14): a title.
 */
public class EditDate extends FrameNode {

	public EditDate() {
		setItem(new DATEPICKER_INFO());
		getItem().type = 14;
	}

	public EditDate(String id, ITEM_INFO item) {
		super(id, item);
	}

	public EditDate(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new DATEPICKER_INFO());
		getItem().type = 14;
	}

	@Override
	public DATEPICKER_INFO getItem() {
		return (DATEPICKER_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		EditDate copy = new EditDate(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}
}
