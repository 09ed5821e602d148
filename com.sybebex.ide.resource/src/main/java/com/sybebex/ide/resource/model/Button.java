package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.BUTTON_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * Button (type 1): text and the colours of its four states.
 */
public class Button extends FrameNode {

	public Button() {
		setItem(new BUTTON_INFO());
		getItem().type = 1;
	}

	public Button(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Button(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new BUTTON_INFO());
		getItem().type = 1;
	}

	@Override
	public BUTTON_INFO getItem() {
		return (BUTTON_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Button copy = new Button(getParent().getDocuments(), getModeIndex());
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

	public String getNormalColor() {
		return getItem().normalColor;
	}

	public void setNormalColor(String value) {
		String old = getItem().normalColor;
		getItem().normalColor = value;
		firePropertyChange("Normal Color", old, value);
	}

	public int getNormalColorTransparency() {
		return getItem().normalColorOpacity;
	}

	public void setNormalColorTransparency(int value) {
		int old = getItem().normalColorOpacity;
		getItem().normalColorOpacity = value;
		firePropertyChange("Normal Color Opacity", old, value);
	}

	public String getNormalTextColor() {
		return getItem().normalTextColor;
	}

	public void setNormalTextColor(String value) {
		String old = getItem().normalTextColor;
		getItem().normalTextColor = value;
		firePropertyChange("Normal Text Color", old, value);
	}

	public String getPressedColor() {
		return getItem().pressedColor;
	}

	public void setPressedColor(String value) {
		String old = getItem().pressedColor;
		getItem().pressedColor = value;
		firePropertyChange("Pressed Color", old, value);
	}

	public int getPressedColorTransparency() {
		return getItem().pressedColorOpacity;
	}

	public void setPressedColorTransparency(int value) {
		int old = getItem().pressedColorOpacity;
		getItem().pressedColorOpacity = value;
		firePropertyChange("Pressed Color Opacity", old, value);
	}

	public String getPressedTextColor() {
		return getItem().pressedTextColor;
	}

	public void setPressedTextColor(String value) {
		String old = getItem().pressedTextColor;
		getItem().pressedTextColor = value;
		firePropertyChange("Pressed Text Color", old, value);
	}

	public String getHighlightedColor() {
		return getItem().highlightedColor;
	}

	public void setHighlightedColor(String value) {
		String old = getItem().highlightedColor;
		getItem().highlightedColor = value;
		firePropertyChange("Highlighted Color", old, value);
	}

	public int getHighlightedColorTransparency() {
		return getItem().highlightedColorOpacity;
	}

	public void setHighlightedColorTransparency(int value) {
		int old = getItem().highlightedColorOpacity;
		getItem().highlightedColorOpacity = value;
		firePropertyChange("Highlighted Color Opacity", old, value);
	}

	public String getHighlightedTextColor() {
		return getItem().highlightedTextColor;
	}

	public void setHighlightedTextColor(String value) {
		String old = getItem().highlightedTextColor;
		getItem().highlightedTextColor = value;
		firePropertyChange("Highlighted Text Color", old, value);
	}

	public String getDisabledColor() {
		return getItem().disabledColor;
	}

	public void setDisabledColor(String value) {
		String old = getItem().disabledColor;
		getItem().disabledColor = value;
		firePropertyChange("Disabled Color", old, value);
	}

	public int getDisabledColorTransparency() {
		return getItem().disabledColorOpacity;
	}

	public void setDisabledColorTransparency(int value) {
		int old = getItem().disabledColorOpacity;
		getItem().disabledColorOpacity = value;
		firePropertyChange("Disabled Color Opacity", old, value);
	}

	public String getDisabledTextColor() {
		return getItem().disabledTextColor;
	}

	public void setDisabledTextColor(String value) {
		String old = getItem().disabledTextColor;
		getItem().disabledTextColor = value;
		firePropertyChange("Disabled Text Color", old, value);
	}

	public String getNormalBGBitmap() {
		return getItem().normalBGBitmapPath;
	}

	public void setNormalBGBitmap(String value) {
		String old = getItem().normalBGBitmapPath;
		getItem().normalBGBitmapPath = value;
		firePropertyChange("NormalBGBitmapPath", old, value);
	}

	public String getPressedBGBitmap() {
		return getItem().pressedBGBitmapPath;
	}

	public void setPressedBGBitmap(String value) {
		String old = getItem().pressedBGBitmapPath;
		getItem().pressedBGBitmapPath = value;
		firePropertyChange("PressedBGBitmapPath", old, value);
	}
}
