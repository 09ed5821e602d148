package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.LIST_INFO;

/**
 * List control (type 10): lines and columns of the item format.
 */
public class ListControl extends ListNode {

	public ListControl() {
		setItem(new LIST_INFO());
		getItem().type = 10;
	}

	public ListControl(String id, ITEM_INFO item) {
		super(id, item);
	}

	public ListControl(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new LIST_INFO());
		getItem().type = 10;
	}

	@Override
	public LIST_INFO getItem() {
		return super.getItem();
	}

	@Override
	public Object getCopy() {
		ListControl copy = new ListControl(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public int getLine1Height() {
		return getItem().line1Height;
	}

	public void setLine1Height(int value) {
		int old = getItem().line1Height;
		getItem().line1Height = value;
		firePropertyChange("Line1Height", old, value);
	}

	public int getLine2Height() {
		return getItem().line2Height;
	}

	public void setLine2Height(int value) {
		int old = getItem().line2Height;
		getItem().line2Height = value;
		firePropertyChange("Line2Height", old, value);
	}

	public int getColume1Width() {
		return getItem().colume1Width;
	}

	public void setColume1Width(int value) {
		int old = getItem().colume1Width;
		getItem().colume1Width = value;
		firePropertyChange("colume1Width", old, value);
	}

	public int getColume2Width() {
		return getItem().colume2Width;
	}

	public void setColume2Width(int value) {
		int old = getItem().colume2Width;
		getItem().colume2Width = value;
		firePropertyChange("colume2Width", old, value);
	}

	public String getListItemFormat() {
		return getItem().listItemFormat;
	}

	public void setListItemFormat(String value) {
		String old = getItem().listItemFormat;
		getItem().listItemFormat = value;
		firePropertyChange("ListItemFormat", old, value);
	}

	/** Item formats: text and icon lines a list item shows. */
	public static final String[] LIST_ITEM_FORMAT = { "LIST_ITEM_SINGLE_TEXT", "LIST_ITEM_SINGLE_IMAGE",
			"LIST_ITEM_SINGLE_TEXT_IMAGE", "LIST_ITEM_DOUBLE_TEXT", "LIST_ITEM_DOUBLE_IMAGE_TEXT" };

	public static int getListFormatIndex(String format) {
		return Math.max(0, indexOf(LIST_ITEM_FORMAT, format));
	}
}
