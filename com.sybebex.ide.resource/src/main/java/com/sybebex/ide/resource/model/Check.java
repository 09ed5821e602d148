package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.CHECK_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

/**
 * Check button (type 2): text, title, alignment, group and the colours of its states.
 */
public class Check extends FrameNode {

	public Check() {
		setItem(new CHECK_INFO());
		getItem().type = 2;
	}

	public Check(String id, ITEM_INFO item) {
		super(id, item);
	}

	public Check(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new CHECK_INFO());
		getItem().type = 2;
	}

	@Override
	public CHECK_INFO getItem() {
		return (CHECK_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		Check copy = new Check(getParent().getDocuments(), getModeIndex());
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

	public String getTextDirection() {
		return getItem().textDirection;
	}

	public void setTextDirection(String value) {
		String old = getItem().textDirection;
		getItem().textDirection = value;
		firePropertyChange("TextDirection", old, value);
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

	public String getBgStyle() {
		return getItem().bgStyleIndex;
	}

	public void setBgStyle(String value) {
		String old = getItem().bgStyleIndex;
		getItem().bgStyleIndex = value;
		firePropertyChange("BackgroundStyle", old, value);
	}

	public int getGroupID() {
		return getItem().groupID;
	}

	public void setGroupID(int value) {
		int old = getItem().groupID;
		getItem().groupID = value;
		firePropertyChange("GroupID", old, value);
	}

	public String getGroupStyle() {
		return getItem().groupStyle;
	}

	public void setGroupStyle(String value) {
		String old = getItem().groupStyle;
		getItem().groupStyle = value;
		firePropertyChange("GroupStyle", old, value);
	}

	public int getShowTitleText() {
		return getBoolIndex(getItem().showTitleText);
	}

	public void setShowTitleText(int index) {
		setShowTitleText(BOOL[index]);
	}

	public void setShowTitleText(String value) {
		String old = getItem().showTitleText;
		getItem().showTitleText = value;
		firePropertyChange("ShowtitleText", old, value);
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

	public String getNormalTitleTextColor() {
		return getItem().normalTitleTextColor;
	}

	public void setNormalTitleTextColor(String value) {
		String old = getItem().normalTitleTextColor;
		getItem().normalTitleTextColor = value;
		firePropertyChange("Normal Title Text Color", old, value);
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

	public String getPressedTitleTextColor() {
		return getItem().pressedTitleTextColor;
	}

	public void setPressedTitleTextColor(String value) {
		String old = getItem().pressedTitleTextColor;
		getItem().pressedTitleTextColor = value;
		firePropertyChange("Pressed Title Text Color", old, value);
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

	public String getHighlightedTitleTextColor() {
		return getItem().highlightedTitleTextColor;
	}

	public void setHighlightedTitleTextColor(String value) {
		String old = getItem().highlightedTitleTextColor;
		getItem().highlightedTitleTextColor = value;
		firePropertyChange("Highlighted Title Text Color", old, value);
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

	public String getDisabledTitleTextColor() {
		return getItem().disabledTitleTextColor;
	}

	public void setDisabledTitleTextColor(String value) {
		String old = getItem().disabledTitleTextColor;
		getItem().disabledTitleTextColor = value;
		firePropertyChange("Disabled Title Text Color", old, value);
	}

	public int getBgStyleIndex() {
		return Math.max(0, indexOf(cszBgStyle, getItem().bgStyleIndex));
	}

	public int getGroupStyleIndex() {
		return Math.max(0, indexOf(cszGroupStyle, getItem().groupStyle));
	}
}
