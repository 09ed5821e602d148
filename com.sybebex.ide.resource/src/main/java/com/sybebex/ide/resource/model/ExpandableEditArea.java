/*
 * Holds the editable properties of an expandable edit area in an EXPANDABLEEDITAREA_INFO record
 * and exposes each one through a getter and setter pair. Every setter reads the old value, writes
 * the new one into the record, then fires a property change with both values, so listeners see
 * every edit. Style, keypad and boolean fields are stored as strings but read back as indices
 * through the inherited index helpers. Bitmap paths are stored in a form that depends on
 * Activator.isVersion_Above_2_0(), and their getters clear any path whose file no longer exists.
 * Layout changes pass through getSuitableLayout, and a null result leaves the layout unchanged.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.EXPANDABLEEDITAREA_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;

/**
 * All state lives in the record returned by getItem, not in fields of this node, so a copy or
 * listener must go through that record.
 */
public class ExpandableEditArea extends FrameNode {
	/**
	 * The default size is 200 by 90, wider than it is tall and above the 81 by 81 minimum declared
	 * below.
	 */
	public static final int EXPANDABLEEDITAREA_INFO_DEFAULT_WIDTH = 200;
	public static final int EXPANDABLEEDITAREA_INFO_DEFAULT_HEIGHT = 90;

	public static final int EXPANDABLEEDITAREA_INFO_MIN_WIDTH = 81;
	public static final int EXPANDABLEEDITAREA_INFO_MIN_HEIGHT = 81;

	/**
	 * Creates an empty record and stamps it with type code 19, the same code the frame-based
	 * constructor sets.
	 */
	public ExpandableEditArea() {
		setItem(new EXPANDABLEEDITAREA_INFO());
		getItem().type = 19;
	}

	/**
	 * Uses the given record as it is and does not set its type code, unlike the other two
	 * constructors.
	 */
	public ExpandableEditArea(String name, EXPANDABLEEDITAREA_INFO item) {
		super(name, item);
	}

	/**
	 * The record is installed after super(frame, mode) returns, so this node always ends up with a
	 * new EXPANDABLEEDITAREA_INFO of type 19.
	 */
	public ExpandableEditArea(OspAbstractFrame frame, int mode) {
		super(frame, mode);
		setItem(new EXPANDABLEEDITAREA_INFO());
		getItem().type = 19;
	}

	/**
	 * Stores the style name as given, while getKeypadStyle returns the index that
	 * getKeypadStyleIndex finds for that name.
	 */
	public void setKeypadStyle(String newKeypadStyle) {
		String oldText = this.getItem().keypadStyle;
		this.getItem().keypadStyle = newKeypadStyle;
		firePropertyChange("Keypad Style", oldText, newKeypadStyle);
	}

	public int getKeypadStyle() {
		return getKeypadStyleIndex(this.getItem().keypadStyle);
	}

	/**
	 * Returns the index of the stored title style name, not the name itself, in the same way as
	 * getKeypadStyle.
	 */
	public int getTitleStyle() {
		return getExEditAreaTitleStyleIndex(this.getItem().titleStyle);
	}

	public void setTitleStyle(String newTitleStyle) {
		String oldTitleStyle = this.getItem().titleStyle;
		this.getItem().titleStyle = newTitleStyle;

		// A top title changes the required size, so re-apply the layout
		String topStyle = FrameConst.cszExEditAreaTitleStyle[2];
		// Only the entry at index 2 of cszExEditAreaTitleStyle triggers the re-layout. The new
		// style is already stored at this point, so the layout is worked out again with the
		// updated record. Calling equals on the constant also keeps a null argument from throwing.
		if (topStyle.equals(newTitleStyle)) {
			setLayout(getLayout());
		}

		// The event fires after any re-layout, so listeners see the new style and the adjusted
		// layout together.
		firePropertyChange("Title Style", oldTitleStyle, newTitleStyle);
	}

	public void setDisabledColor(String newDisabledColor) {
		String oldDisabledColor = this.getItem().disabledColor;
		this.getItem().disabledColor = newDisabledColor;
		firePropertyChange("Disabled Color", oldDisabledColor, newDisabledColor);
	}

	public String getDisabledColor() {
		return this.getItem().disabledColor;
	}

	/**
	 * Writes the value to disabledColorOpacity without checking its range, and the event uses the
	 * name "Disabled Color Opacity".
	 */
	public void setDisabledColorTransparency(int newDisabledColorOpacity) {
		int oldDisabledColorOpacity = this.getItem().disabledColorOpacity;
		this.getItem().disabledColorOpacity = newDisabledColorOpacity;
		firePropertyChange("Disabled Color Opacity", oldDisabledColorOpacity,
				newDisabledColorOpacity);
	}

	public int getDisabledColorTransparency() {
		return this.getItem().disabledColorOpacity;
	}

	public void setDisabledTextColor(String newDisabledTextColor) {
		String oldDisabledTextColor = this.getItem().disabledTextColor;
		this.getItem().disabledTextColor = newDisabledTextColor;

		firePropertyChange("Disabled Text Color", oldDisabledTextColor, newDisabledTextColor);
	}

	public String getDisabledTextColor() {
		return this.getItem().disabledTextColor;
	}

	public void setDisabledTitleTextColor(String newDisabledTitleTextColor) {
		String oldDisabledTitleTextColor = this.getItem().disabledTitleTextColor;
		this.getItem().disabledTitleTextColor = newDisabledTitleTextColor;
		firePropertyChange("Disabled Title Text Color", oldDisabledTitleTextColor,
				newDisabledTitleTextColor);
	}

	public String getDisabledTitleTextColor() {
		return this.getItem().disabledTitleTextColor;
	}

	public void setGuideText(String guideText) {
		String oldText = this.getItem().guideText;
		this.getItem().guideText = guideText;
		firePropertyChange("GuideText", oldText, guideText);
	}

	public String getGuideText() {
		return this.getItem().guideText;
	}

	public void setGuideTextColor(String newGuideTextColor) {
		String oldGuideTextColor = this.getItem().guideTextColor;
		this.getItem().guideTextColor = newGuideTextColor;
		firePropertyChange("Guide Text Color", oldGuideTextColor, newGuideTextColor);
	}

	public String getGuideTextColor() {
		return this.getItem().guideTextColor;
	}

	public void setHighlightedColor(String newHighlightedColor) {
		String oldHighlightedColor = this.getItem().highlightedColor;
		this.getItem().highlightedColor = newHighlightedColor;
		firePropertyChange("Highlighted Color", oldHighlightedColor,
				newHighlightedColor);
	}

	public String getHighlightedColor() {
		return this.getItem().highlightedColor;
	}

	public void setHighlightedColorTransparency(int newHighlightedColorOpacity) {
		int oldHighlightedColorOpacity = this.getItem().highlightedColorOpacity;
		this.getItem().highlightedColorOpacity = newHighlightedColorOpacity;
		// The property name includes the "[0% ~ 100%]" suffix, so a listener that filters by name
		// must use this exact string. The value itself is stored unclamped.
		firePropertyChange("Highlighted Color Opacity [0% ~ 100%]", oldHighlightedColorOpacity,
				newHighlightedColorOpacity);
	}

	public int getHighlightedColorTransparency() {
		return this.getItem().highlightedColorOpacity;
	}

	public void setHighlightedTextColor(String newHighlightedTextColor) {
		String oldHighlightedTextColor = this.getItem().highlightedTextColor;
		this.getItem().highlightedTextColor = newHighlightedTextColor;
		// This event name is in camel case, unlike the spaced names used by the other color
		// setters.
		firePropertyChange("highlightedTextColor", oldHighlightedTextColor,
				newHighlightedTextColor);
	}

	public String getHighlightedTextColor() {
		return this.getItem().highlightedTextColor;
	}

	public void setHighlightedTitleTextColor(String newHighlightedTitleTextColor) {
		String oldHighlightedTitleTextColor = this.getItem().highlightedTitleTextColor;
		this.getItem().highlightedTitleTextColor = newHighlightedTitleTextColor;
		firePropertyChange("Highlighted Title Text Color",
				oldHighlightedTitleTextColor, newHighlightedTitleTextColor);
	}

	public String getHighlightedTitleTextColor() {
		return this.getItem().highlightedTitleTextColor;
	}

	public void setHorizontalMargin(int newhMargin) {
		int oldhMargin = this.getItem().horizontalMargin;
		this.getItem().horizontalMargin = newhMargin;
		firePropertyChange("Horizontal Margin", oldhMargin, newhMargin);
	}

	public int getHorizontalMargin() {
		return this.getItem().horizontalMargin;
	}

	public void setKeypadAction(String newKeypadAction) {
		String oldText = this.getItem().keypadAction;
		this.getItem().keypadAction = newKeypadAction;
		firePropertyChange("Keypad Action", oldText, newKeypadAction);
	}

	public int getKeypadAction() {
		return getKeypadActionIndex(this.getItem().keypadAction);
	}

	/**
	 * Any int is accepted here, including zero or negative values.
	 */
	public void setLimitLength(int length) {
		int oldLength = this.getItem().limitLength;
		this.getItem().limitLength = length;
		firePropertyChange("LimitLength", oldLength, length);
	}

	public int getLimitLength() {
		return this.getItem().limitLength;
	}

	public void setLinkTextColor(String newLinkTextColor) {
		String oldLinkTextColor = this.getItem().linkTextColor;
		this.getItem().linkTextColor = newLinkTextColor;
		firePropertyChange("Link Text Color", oldLinkTextColor, newLinkTextColor);
	}

	public String getLinkTextColor() {
		return this.getItem().linkTextColor;
	}

	/**
	 * Maps the index through BOOL before storing it, so an index outside BOOL's bounds throws
	 * ArrayIndexOutOfBoundsException. The event reports the stored string, not the int.
	 */
	public void setLowercaseMode(int newLowcaseMode) {
		String oldlowcaseMode = this.getItem().lowercaseMode;
		this.getItem().lowercaseMode = BOOL[newLowcaseMode];
		firePropertyChange("Lowercase Mode", oldlowcaseMode,
				this.getItem().lowercaseMode);
	}

	/**
	 * Stores the string as given, so a value not found in BOOL is kept and only resolved when
	 * getBoolIndex reads it back.
	 */
	public void setLowercaseMode(String newLowcaseMode) {
		String oldlowcaseMode = this.getItem().lowercaseMode;
		this.getItem().lowercaseMode = newLowcaseMode;
		firePropertyChange("Lowercase Mode", oldlowcaseMode, newLowcaseMode);
	}

	/**
	 * Converts the stored string back to an index, the counterpart of the int overload of the
	 * setter.
	 */
	public int getLowercaseMode() {
		return getBoolIndex(this.getItem().lowercaseMode);
	}

	public void setMaxLines(int newMaxLines) {
		int oldMaxLines = this.getItem().maxLines;
		this.getItem().maxLines = newMaxLines;
		firePropertyChange("Max Lines", oldMaxLines, newMaxLines);
	}

	public int getMaxLines() {
		return this.getItem().maxLines;
	}

	public void setNormalColor(String newNormalColor) {
		String oldNormalColor = this.getItem().normalColor;
		this.getItem().normalColor = newNormalColor;
		firePropertyChange("Normal Color", oldNormalColor, newNormalColor);
	}

	public String getNormalColor() {
		return this.getItem().normalColor;
	}

	public void setNormalColorTransparency(int newNormalColorOpacity) {
		int oldNormalColorOpacity = this.getItem().normalColorOpacity;
		this.getItem().normalColorOpacity = newNormalColorOpacity;
		firePropertyChange("Normal Color Opacity", oldNormalColorOpacity,
				newNormalColorOpacity);
	}

	public int getNormalColorTransparency() {
		return this.getItem().normalColorOpacity;
	}

	public void setNormalTextColor(String newNormalTextColor) {
		String oldNormalTextColor = this.getItem().normalTextColor;
		this.getItem().normalTextColor = newNormalTextColor;
		firePropertyChange("Normal Text Color", oldNormalTextColor, newNormalTextColor);
	}

	public String getNormalTextColor() {
		return this.getItem().normalTextColor;
	}

	public void setNormalTitleTextColor(String newNormalTitleTextColor) {
		String oldNormalTitleTextColor = this.getItem().normalTitleTextColor;
		this.getItem().normalTitleTextColor = newNormalTitleTextColor;
		firePropertyChange("Normal Title Text Color", oldNormalTitleTextColor,
				newNormalTitleTextColor);
	}

	public String getNormalTitleTextColor() {
		return this.getItem().normalTitleTextColor;
	}

	public void setNormalTokenColor(String newNormalTokenColor) {
		String oldNormalTokenColor = this.getItem().normalTokenColor;
		this.getItem().normalTokenColor = newNormalTokenColor;
		firePropertyChange("Normal Token Color", oldNormalTokenColor,
				newNormalTokenColor);
	}

	public String getNormalTokenColor() {
		return this.getItem().normalTokenColor;
	}

	public void setPressedColor(String newPressedColor) {
		String oldPressedColor = this.getItem().pressedColor;
		this.getItem().pressedColor = newPressedColor;
		firePropertyChange("Pressed Color", oldPressedColor, newPressedColor);
	}

	public String getPressedColor() {
		return this.getItem().pressedColor;
	}

	public void setPressedColorTransparency(int newPressedColorOpacity) {
		int oldPressedColorOpacity = this.getItem().pressedColorOpacity;
		this.getItem().pressedColorOpacity = newPressedColorOpacity;
		firePropertyChange("Pressed Color Opacity", oldPressedColorOpacity,
				newPressedColorOpacity);
	}

	public int getPressedColorTransparency() {
		return this.getItem().pressedColorOpacity;
	}

	public void setPressedTitleTextColor(String newPressedTitleTextColor) {
		String oldPressedTitleTextColor = this.getItem().pressedTitleTextColor;
		this.getItem().pressedTitleTextColor = newPressedTitleTextColor;
		firePropertyChange("Pressed Title Text Color", oldPressedTitleTextColor,
				newPressedTitleTextColor);
	}

	public String getPressedTitleTextColor() {
		return this.getItem().pressedTitleTextColor;
	}

	public void setSelectedTokenColor(String newSelectedTokenColor) {
		String oldSelectedTokenColor = this.getItem().selectedTokenColor;
		this.getItem().selectedTokenColor = newSelectedTokenColor;
		firePropertyChange("Selected Token Color", oldSelectedTokenColor,
				newSelectedTokenColor);
	}

	public String getSelectedTokenColor() {
		return this.getItem().selectedTokenColor;
	}

	/**
	 * The text is stored as given, including null.
	 */
	public void setText(String newText) {
		String oldText = this.getItem().text;
		this.getItem().text = newText;
		firePropertyChange("Text", oldText, newText);
	}

	public String getText() {
		return this.getItem().text;
	}

	public void setTextSize(int textSize) {
		int oldSize = this.getItem().textSize;
		this.getItem().textSize = textSize;
		firePropertyChange("TextSize", oldSize, textSize);
	}

	public int getTextSize() {
		return this.getItem().textSize;
	}

	public void setTokenTextColor(String newTokenTextColor) {
		String oldTokenTextColor = this.getItem().tokenTextColor;
		this.getItem().tokenTextColor = newTokenTextColor;
		firePropertyChange("Token Text Color", oldTokenTextColor, newTokenTextColor);
	}

	public String getTokenTextColor() {
		return this.getItem().tokenTextColor;
	}

	public void setVerticalMargin(int newvMargin) {
		int oldhVargin = this.getItem().verticalMargin;
		this.getItem().verticalMargin = newvMargin;
		firePropertyChange("Vertical Margin", oldhVargin, newvMargin);
	}

	public int getVerticalMargin() {
		return this.getItem().verticalMargin;
	}

	/**
	 * Narrows the inherited record to EXPANDABLEEDITAREA_INFO so callers can reach its fields
	 * directly. A record of any other type would cause a ClassCastException here.
	 */
	@Override
	public EXPANDABLEEDITAREA_INFO getItem() {
		return (EXPANDABLEEDITAREA_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		// The copy keeps this node's mode index, and getParent() must be non-null because its
		// documents are needed to build the copy.
		int mode = getModeIndex();

		// The copy's constructor installs a new type-19 record, which setCopyItem below then fills
		// from this node's record. The parent is assigned directly, so the copy shares the same
		// parent.
		ExpandableEditArea customcontrol = new ExpandableEditArea(getParent().getDocuments(), mode);
		// setting common element
		customcontrol.parent = this.getParent();
		// setting individual element
		customcontrol.setCopyItem(this.getItem());
		return customcontrol;
	}

	@Override
	public void setLayout(Layout newLayout) {
		// getSuitableLayout may adjust the requested layout or reject it. When it returns null,
		// super.setLayout is skipped and the current layout stays as it is.
		newLayout = getSuitableLayout(newLayout);
		if (newLayout != null) {
			super.setLayout(newLayout);
		}
	}

	public String getExEditAreaStyle() {
		String style = this.getItem().style;
		// A null or empty style is replaced in the record with
		// "EXPANDABLE_EDIT_AREA_STYLE_NORMAL", and no property change is fired for that write. For
		// example, a style of "" is stored and returned as the normal style.
		if (style == null || style.isEmpty()) {
			this.getItem().style = "EXPANDABLE_EDIT_AREA_STYLE_NORMAL";
		}
		return this.getItem().style;
	}

	public void setExEditAreaStyle(String style) {
		String oldStyle = this.getItem().style;
		this.getItem().style = style;
		firePropertyChange("Style", oldStyle, style);
	}

	public int getAutoResizing() {
		return getBoolIndex(this.getItem().autoResizing);
	}

	/**
	 * Delegates to the string overload after mapping through BOOL, so exactly one event fires. The
	 * same bounds rule applies as for setLowercaseMode(int).
	 */
	public void setAutoResizing(int resizing) {
		setAutoResizing(BOOL[resizing]);
	}

	public void setAutoResizing(String resizing) {
		String oldShowTitleText = this.getItem().autoResizing;
		this.getItem().autoResizing = resizing;
		firePropertyChange("autoResizing", oldShowTitleText, resizing);
	}

	public void setDisabledBGBitmapPath(String fileName) {
		// A null argument or "None" clears the path to an empty string. With version above 2.0 the
		// file name is stored as given. Otherwise it is prefixed with a separator, the frame key
		// and a second separator, so "bg.png" becomes separator, key, separator, "bg.png".
		String newValue = "";
		String oldValue = this.getItem().disabledBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				newValue = fileName;
			} else {
				newValue = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		this.getItem().disabledBGBitmapPath = newValue;
		firePropertyChange("DisabledBGBitmapPath", oldValue, newValue);
	}

	public File getDisabledBGBitmapPath() {
		// Has a side effect: if getImageFile resolves a file that does not exist, the stored path
		// is cleared, a change is fired and null is returned, so later calls see an empty path. A
		// null result from getImageFile is returned unchanged, without clearing anything.
		File file = getImageFile(this.getItem().disabledBGBitmapPath);
		if (file != null && !file.exists()) {
			String oldValue = this.getItem().disabledBGBitmapPath;
			this.getItem().disabledBGBitmapPath = "";
			firePropertyChange("DisabledBGBitmapPath", oldValue, "");

			return null;
		}

		return file;
	}

	public void setHighlightedBGBitmapPath(String fileName) {
		// Follows the same storage rule as setDisabledBGBitmapPath.
		String newValue = "";
		String oldValue = this.getItem().highlightedBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				newValue = fileName;
			} else {
				newValue = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		this.getItem().highlightedBGBitmapPath = newValue;
		// The event name "highlightedBgBitmapPath" differs in case from the other bitmap names.
		// The getter below fires under the same name, so both stay consistent.
		firePropertyChange("highlightedBgBitmapPath", oldValue, newValue);
	}

	public File getHighlightedBGBitmapPath() {
		// Clears a path that points to a missing file and returns null, just as
		// getDisabledBGBitmapPath does.
		File file = getImageFile(this.getItem().highlightedBGBitmapPath);
		if (file != null && !file.exists()) {
			String oldValue = this.getItem().highlightedBGBitmapPath;
			this.getItem().highlightedBGBitmapPath = "";
			firePropertyChange("highlightedBgBitmapPath", oldValue, "");

			return null;
		}

		return file;
	}

	public void setNormalBGBitmapPath(String fileName) {
		// Uses the same null, "None" and version-dependent prefix rules as the other bitmap
		// setters.
		String newValue = "";
		String oldValue = this.getItem().normalBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				newValue = fileName;
			} else {
				newValue = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		this.getItem().normalBGBitmapPath = newValue;
		firePropertyChange("NormalBGBitmapPath", oldValue, newValue);
	}

	public File getNormalBGBitmapPath() {
		// Calling this getter can itself change normalBGBitmapPath and fire an event when the file
		// is missing.
		File file = getImageFile(this.getItem().normalBGBitmapPath);
		if (file != null && !file.exists()) {
			String oldValue = this.getItem().normalBGBitmapPath;
			this.getItem().normalBGBitmapPath = "";
			firePropertyChange("NormalBGBitmapPath", oldValue, "");

			return null;
		}

		return file;
	}

	public void setPressedBGBitmapPath(String fileName) {
		// Follows the same storage rule: empty for null or "None", otherwise raw or prefixed with
		// the frame key depending on the version.
		String newValue = "";
		String oldValue = this.getItem().pressedBGBitmapPath;
		if (fileName != null && !fileName.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				newValue = fileName;
			} else {
				newValue = FILE_separator + getFrameKey() + FILE_separator + fileName;
			}
		}
		this.getItem().pressedBGBitmapPath = newValue;
		firePropertyChange("PressedBGBitmapPath", oldValue, newValue);
	}

	public File getPressedBGBitmapPath() {
		// Returns null and empties the stored path when the resolved file is missing. Otherwise it
		// returns whatever getImageFile produced.
		File file = getImageFile(this.getItem().pressedBGBitmapPath);
		if (file != null && !file.exists()) {
			String oldValue = this.getItem().pressedBGBitmapPath;
			this.getItem().pressedBGBitmapPath = "";
			firePropertyChange("PressedBGBitmapPath", oldValue, "");

			return null;
		}

		return file;
	}
}
