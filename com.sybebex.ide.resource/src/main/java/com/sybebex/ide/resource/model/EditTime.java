package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.TIMEPICKER_INFO;

/**
 * Time picker (type 15): a title and the 24-hour notation.
 */
public class EditTime extends FrameNode {

	public EditTime() {
		setItem(new TIMEPICKER_INFO());
		getItem().type = 15;
	}

	public EditTime(String id, ITEM_INFO item) {
		super(id, item);
	}

	public EditTime(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new TIMEPICKER_INFO());
		getItem().type = 15;
	}

	@Override
	public TIMEPICKER_INFO getItem() {
		return (TIMEPICKER_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		EditTime copy = new EditTime(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public int get24HourNotationEnabled() {
		return getBoolIndex(getItem().b24HourNotationEnabled);
	}

	public void set24HourNotationEnabled(int index) {
		set24HourNotationEnabled(BOOL[index]);
	}

	public void set24HourNotationEnabled(String value) {
		String old = getItem().b24HourNotationEnabled;
		getItem().b24HourNotationEnabled = value;
		firePropertyChange("24HourNotationEnabled", old, value);
	}
}
