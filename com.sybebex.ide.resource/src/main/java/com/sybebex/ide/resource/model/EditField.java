package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.EDITFIELD_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import java.io.File;

/**
 * Edit field (type 3): one line of input with guide text, title, margins and colours.
 */
public class EditField extends FrameNode {

	public EditField() {
		setItem(new EDITFIELD_INFO());
		getItem().type = 3;
	}

	public EditField(String id, ITEM_INFO item) {
		super(id, item);
	}

	public EditField(OspAbstractFrame documents, int modeIndex) {
		super(documents, modeIndex);
		setItem(new EDITFIELD_INFO());
		getItem().type = 3;
	}

	@Override
	public EDITFIELD_INFO getItem() {
		return (EDITFIELD_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		EditField copy = new EditField(getParent().getDocuments(), getModeIndex());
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

	public String getGuideText() {
		return getItem().guideText;
	}

	public void setGuideText(String value) {
		String old = getItem().guideText;
		getItem().guideText = value;
		firePropertyChange("GuideText", old, value);
	}

	public String getGuideTextColor() {
		return getItem().guideTextColor;
	}

	public void setGuideTextColor(String value) {
		String old = getItem().guideTextColor;
		getItem().guideTextColor = value;
		firePropertyChange("Guide Text Color", old, value);
	}

	public int getHorizontalMargin() {
		return getItem().horizontalMargin;
	}

	public void setHorizontalMargin(int value) {
		int old = getItem().horizontalMargin;
		getItem().horizontalMargin = value;
		firePropertyChange("Horizontal Margin", old, value);
	}

	public int getVerticalMargin() {
		return getItem().verticalMargin;
	}

	public void setVerticalMargin(int value) {
		int old = getItem().verticalMargin;
		getItem().verticalMargin = value;
		firePropertyChange("Vertical Margin", old, value);
	}

	public int getLimitLength() {
		return getItem().limitLength;
	}

	public void setLimitLength(int value) {
		int old = getItem().limitLength;
		getItem().limitLength = value;
		firePropertyChange("LimitLength", old, value);
	}

	public int getLowercaseMode() {
		return getBoolIndex(getItem().lowercaseMode);
	}

	public void setLowercaseMode(int index) {
		setLowercaseMode(BOOL[index]);
	}

	public void setLowercaseMode(String value) {
		String old = getItem().lowercaseMode;
		getItem().lowercaseMode = value;
		firePropertyChange("Lowercase Mode", old, value);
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

	/** Index into cszTextHAlignment. */
	public int getTextHorizontalAlignment() {
		return Math.max(0, indexOf(cszTextHAlignment, getItem().textHorizontalAlignment));
	}

	public void setTextHorizontalAlignment(String value) {
		String old = getItem().textHorizontalAlignment;
		getItem().textHorizontalAlignment = value;
		firePropertyChange("Text Horizontal Alignment", old, value);
	}

	public int getTextSize() {
		return getItem().textSize;
	}

	public void setTextSize(int value) {
		int old = getItem().textSize;
		getItem().textSize = value;
		firePropertyChange("TextSize", old, value);
	}

	public String getKeypadAction() {
		return getItem().keypadAction;
	}

	public void setKeypadAction(String value) {
		String old = getItem().keypadAction;
		getItem().keypadAction = value;
		firePropertyChange("Keypad Action", old, value);
	}

	public int getShowClearButton() {
		return getBoolIndex(getItem().showClearButton);
	}

	public void setShowClearButton(int index) {
		setShowClearButton(BOOL[index]);
	}

	public void setShowClearButton(String value) {
		String old = getItem().showClearButton;
		getItem().showClearButton = value;
		firePropertyChange("Show Clear Button", old, value);
	}

	public String getTitleStyle() {
		return getItem().titleStyle;
	}

	public void setTitleStyle(String value) {
		String old = getItem().titleStyle;
		getItem().titleStyle = value;
		firePropertyChange("TitleStyle", old, value);
	}

	public String getTitleTextColor() {
		return getItem().titleTextColor;
	}

	public void setTitleTextColor(String value) {
		String old = getItem().titleTextColor;
		getItem().titleTextColor = value;
		firePropertyChange("ColorOfTitleText", old, value);
	}

	public String getEllipsisPosition() {
		return getItem().ellipsisPosition;
	}

	public void setEllipsisPosition(String value) {
		String old = getItem().ellipsisPosition;
		getItem().ellipsisPosition = value;
		firePropertyChange("Ellipsis Position", old, value);
	}

	public String getGroupStyle() {
		return getItem().groupStyle;
	}

	public void setGroupStyle(String value) {
		String old = getItem().groupStyle;
		getItem().groupStyle = value;
		firePropertyChange("GroupStyle", old, value);
	}

	/** The normal background image (null when none is set; a missing file is cleared). */
	public File getNormalBGBitmapPath() {
		File file = getImageFile(getItem().normalBGBitmapPath);
		if (file != null && !file.exists()) {
			setNormalBGBitmapPath("");
			return null;
		}
		return file;
	}

	public void setNormalBGBitmapPath(String path) {
		String old = getItem().normalBGBitmapPath;
		getItem().normalBGBitmapPath = path;
		firePropertyChange("NormalBGBitmapPath", old, path);
	}

	/** The title is shown unless the title style is the first (none). */
	public boolean getShowTitleText() {
		return getItem().titleStyle != null && !getItem().titleStyle.isEmpty()
				&& !getItem().titleStyle.endsWith("_NONE");
	}

	public int getGroupStyleIndex() {
		return Math.max(0, indexOf(cszGroupStyle, getItem().groupStyle));
	}
}
