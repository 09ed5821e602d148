package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.BUTTON_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * Label (type 5): text on a background (transparent at first); kept in the button record (normal
 * state).
 */
public class Label extends FrameNode {

	public Label() {
		setItem(new BUTTON_INFO());
		getItem().type = 5;
		getItem().normalColorOpacity = 0;
	}

	public Label(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Label(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new BUTTON_INFO());
		getItem().type = 5;
		getItem().normalColorOpacity = 0;
	}

	@Override
	public BUTTON_INFO getItem() {
		return (BUTTON_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Label copy = new Label(getParent().getDocuments(), getModeIndex());
		copy.parent = getParent();
		copy.setCopyItem(getItem());
		return copy;
	}

	public String getText() {
		return getItem().text;
	}

	public void setText(String value) {
		String old = getItem().text;
		getItem().text = value;
		firePropertyChange("Text", old, value);
	}

	public int getTextSize() {
		return getItem().textSize;
	}

	public void setTextSize(int value) {
		int old = getItem().textSize;
		getItem().textSize = value;
		firePropertyChange("TextSize", old, value);
	}

	/** Index into cszTextHAlignment. */
	public int getHAlign() {
		return Math.max(0, indexOf(cszTextHAlignment, getItem().hAlign));
	}

	public void setHAlign(String value) {
		String old = getItem().hAlign;
		getItem().hAlign = value;
		firePropertyChange("HAlign", old, value);
	}

	/** Index into cszItemVerticalAlignment. */
	public int getVAlign() {
		return Math.max(0, indexOf(cszItemVerticalAlignment, getItem().vAlign));
	}

	public void setVAlign(String value) {
		String old = getItem().vAlign;
		getItem().vAlign = value;
		firePropertyChange("VAlign", old, value);
	}

	public String getBGColor() {
		return getItem().normalColor;
	}

	public void setBGColor(String value) {
		String old = getItem().normalColor;
		getItem().normalColor = value;
		firePropertyChange("NormalBGColor", old, value);
	}

	public int getBGColorTransparency() {
		return getItem().normalColorOpacity;
	}

	public void setBGColorTransparency(int value) {
		int old = getItem().normalColorOpacity;
		getItem().normalColorOpacity = value;
		firePropertyChange("BackgroundOpacity", old, value);
	}

	public String getTextColor() {
		return getItem().normalTextColor;
	}

	public void setTextColor(String value) {
		String old = getItem().normalTextColor;
		getItem().normalTextColor = value;
		firePropertyChange("Normal Text Color", old, value);
	}

	public String getBGBitmap() {
		return getItem().normalBGBitmapPath;
	}

	public void setBGBitmap(String value) {
		String old = getItem().normalBGBitmapPath;
		getItem().normalBGBitmapPath = value;
		firePropertyChange("NormalBGBitmapPath", old, value);
	}
}
