package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.COLORPICKER_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * Color picker (type 16): a title.
 */
public class ColorPicker extends FrameNode {

	public ColorPicker() {
		setItem(new COLORPICKER_INFO());
		getItem().type = 16;
	}

	public ColorPicker(String id, ITEM_INFO item) {
		super(id, item);
	}

	public ColorPicker(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new COLORPICKER_INFO());
		getItem().type = 16;
	}

	@Override
	public COLORPICKER_INFO getItem() {
		return (COLORPICKER_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		ColorPicker copy = new ColorPicker(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}
}
