/*
 * Model node for an icon list view control, backed by an ICONLISTVIEW_INFO record. Each property
 * setter stores the new value in that record and then fires a property change carrying the old and
 * new values under a string key. Settings chosen from fixed lists are stored as strings, and their
 * getters turn them back into an index through inherited lookup helpers. The two bitmap paths are
 * normalized when written. When read, a path is cleared if the file it names no longer exists.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.ICONLISTVIEW_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;

public class IconListView extends FrameNode {
	
	public static final int ICONLISTVIEW_DEFAULT_WIDTH = 200;
	public static final int ICONLISTVIEW_DEFAULT_HEIGHT = 90;
	
	public static final int ICONLISTVIEW_MIN_WIDTH = 81;
	public static final int ICONLISTVIEW_MIN_HEIGHT = 81;

	/**
	 * Installs a fresh info record and stamps its type code as 18. The type is set after setItem
	 * because getItem returns the record just installed.
	 */
	public IconListView() {
		super();
		setItem(new ICONLISTVIEW_INFO());
		getItem().type = 18;
	}

	/**
	 * Adopts the given record unchanged, so its type code and every other field come from the
	 * caller.
	 */
	public IconListView(String name, ICONLISTVIEW_INFO item) {
		super(name, item);
	}

	/**
	 * Same setup as the no-argument constructor, but the superclass first ties the node to a
	 * document and index.
	 */
	public IconListView(OspAbstractFrame doc, int index) {
		super(doc, index);
		setItem(new ICONLISTVIEW_INFO());
		getItem().type = 18;
	}

	/**
	 * Null or the literal "None" stores an empty string, so either clears the bitmap. Otherwise
	 * the path is kept as given when Activator reports a version above 2.0. For older versions it
	 * is prefixed, so "bg.png" becomes FILE_separator + getFrameKey() + FILE_separator + "bg.png".
	 */
	public void setBGBitmapPath(String path) {
		String value = "";
		String oldValue = getItem().backgroundBitmapPath;
		if (path != null && !path.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = path;
			} else {
				value = FILE_separator + getFrameKey() + FILE_separator + path;
			}
		}
		getItem().backgroundBitmapPath = value;
		firePropertyChange("BGBitmapPath", oldValue, value);
	}

	/**
	 * Resolves the stored path through getImageFile. A file that resolves but does not exist on
	 * disk is treated as stale: the stored path is reset to empty, a change event is fired and
	 * null is returned. A null from getImageFile is returned as is, and the field is left
	 * untouched.
	 */
	public File getBGBitmapPath() {
		File result = getImageFile(getItem().backgroundBitmapPath);
		if (result != null && !result.exists()) {
			String oldValue = getItem().backgroundBitmapPath;
			getItem().backgroundBitmapPath = "";
			firePropertyChange("BGBitmapPath", oldValue, "");
			return null;
		}
		return result;
	}

	public void setBGColor(String color) {
		String temp = getItem().bgColor;
		getItem().bgColor = color;
		firePropertyChange("BackgroundColor", temp, color);
	}

	public String getBGColor() {
		return getItem().bgColor;
	}

	public void setBGColorTransparency(int transparency) {
		int temp = getItem().bgColorOpacity;
		getItem().bgColorOpacity = transparency;
		firePropertyChange("BackgroundOpacity", temp, transparency);
	}

	public int getBGColorTransparency() {
		return getItem().bgColorOpacity;
	}

	/**
	 * Same normalization as setBGBitmapPath, applied to bitmapPathOfEmptyList and reported under
	 * its own event key.
	 */
	public void setBitmapPathOfEmptyList(String path) {
		String value = "";
		String oldValue = getItem().bitmapPathOfEmptyList;
		if (path != null && !path.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = path;
			} else {
				value = FILE_separator + getFrameKey() + FILE_separator + path;
			}
		}
		getItem().bitmapPathOfEmptyList = value;
		firePropertyChange("Bitmap Path Of Empty List", oldValue, value);
	}


	/**
	 * Mirrors getBGBitmapPath for bitmapPathOfEmptyList: a missing file clears the stored path,
	 * fires an event and yields null.
	 */
	public File getBitmapPathOfEmptyList() {
		File result = getImageFile(getItem().bitmapPathOfEmptyList);
		if (result != null && !result.exists()) {
			String oldValue = getItem().bitmapPathOfEmptyList;
			getItem().bitmapPathOfEmptyList = "";
			firePropertyChange("Bitmap Path Of Empty List", oldValue, "");
			return null;
		}
		return result;
	}

	/**
	 * The position is stored as text, and getCheckBoxPosition converts it to an index via
	 * getCheckBoxPositionIndex.
	 */
	public void setCheckBoxPosition(String position) {
		String temp = getItem().checkBoxPosition;
		getItem().checkBoxPosition = position;
		firePropertyChange("CheckBox Position", temp, position);
	}

	/**
	 * Returns an index rather than the stored string, so this getter and its setter use different
	 * types.
	 */
	public int getCheckBoxPosition() {
		return getCheckBoxPositionIndex(getItem().checkBoxPosition);
	}

	public void setHighlightedItemTextColor(String color) {
		String temp = getItem().highlightedItemTextColor;
		getItem().highlightedItemTextColor = color;
		firePropertyChange("Highlighted Item Text Color", temp, color);
	}

	public String getHighlightedItemTextColor() {
		return getItem().highlightedItemTextColor;
	}

	public void setItemBitmapHeight(int height) {
		int temp = getItem().itemBitmapHeight;
		getItem().itemBitmapHeight = height;
		firePropertyChange("Item Bitmap Height", temp, height);
	}

	public int getItemBitmapHeight() {
		return getItem().itemBitmapHeight;
	}

	public void setItemBitmapWidth(int width) {
		int temp = getItem().itemBitmapWidth;
		getItem().itemBitmapWidth = width;
		firePropertyChange("Item Bitmap Width", temp, width);
	}

	public int getItemBitmapWidth() {
		return getItem().itemBitmapWidth;
	}

	public void setItemBorderStyle(String style) {
		String temp = getItem().itemBorderStyle;
		getItem().itemBorderStyle = style;
		firePropertyChange("Item Border Style", temp, style);
	}

	/**
	 * Like the other list-based settings, the stored string is mapped to an index by an inherited
	 * helper.
	 */
	public int getItemBorderStyle() {
		return getItemBorderStyleIndex(getItem().itemBorderStyle);
	}

	public void setItemHorizontalAlignment(String alignment) {
		String temp = getItem().itemHorizontalAlignment;
		getItem().itemHorizontalAlignment = alignment;
		firePropertyChange("Item Horizontal Alignment", temp, alignment);
	}

	/**
	 * The item alignment and the item text alignment both use getTextHorizontalAlignmentIndex.
	 */
	public int getItemHorizontalAlignment() {
		return getTextHorizontalAlignmentIndex(getItem().itemHorizontalAlignment);
	}

	public void setItemHorizontalSpacing(int spacing) {
		int temp = getItem().itemHorizontalSpacing;
		getItem().itemHorizontalSpacing = spacing;
		firePropertyChange("Item Horizontal Spacing", temp, spacing);
	}

	public int getItemHorizontalSpacing() {
		return getItem().itemHorizontalSpacing;
	}

	public void setItemTextHorizontalAlignment(String alignment) {
		String temp = getItem().itemTextHorizontalAlignment;
		getItem().itemTextHorizontalAlignment = alignment;
		firePropertyChange("Item Text Horizontal Alignment", temp, alignment);
	}

	public int getItemTextHorizontalAlignment() {
		return getTextHorizontalAlignmentIndex(getItem().itemTextHorizontalAlignment);
	}

	public void setItemTextSize(int size) {
		int temp = getItem().itemTextSize;
		getItem().itemTextSize = size;
		firePropertyChange("Item Text Size", temp, size);
	}

	public int getItemTextSize() {
		return getItem().itemTextSize;
	}

	public void setItemTextVerticalAlignment(String alignment) {
		String temp = getItem().itemTextVerticalAlignment;
		getItem().itemTextVerticalAlignment = alignment;
		firePropertyChange("Item Text Vertical Alignment", temp, alignment);
	}

	/**
	 * The text vertical alignment and the item vertical alignment use separate index helpers,
	 * unlike the horizontal pair.
	 */
	public int getItemTextVerticalAlignment() {
		return getItemTextVerticalAlignmentIndex(getItem().itemTextVerticalAlignment);
	}


	public void setItemVerticalAlignment(String alignment) {
		String temp = getItem().itemVerticalAlignment;
		getItem().itemVerticalAlignment = alignment;
		firePropertyChange("Item Vertical Alignment", temp, alignment);
	}

	public int getItemVerticalAlignment() {
		return getItemVerticalAlignmentIndex(getItem().itemVerticalAlignment);
	}

	public void setItemVerticalSpacing(int spacing) {
		int temp = getItem().itemVerticalSpacing;
		getItem().itemVerticalSpacing = spacing;
		firePropertyChange("Item Vertical Spacing", temp, spacing);
	}

	public int getItemVerticalSpacing() {
		return getItem().itemVerticalSpacing;
	}

	public void setNormalItemTextColor(String color) {
		String temp = getItem().normalItemTextColor;
		getItem().normalItemTextColor = color;
		firePropertyChange("Normal Item Text Color", temp, color);
	}

	public String getNormalItemTextColor() {
		return getItem().normalItemTextColor;
	}

	public void setPressedItemTextColor(String color) {
		String temp = getItem().pressedItemTextColor;
		getItem().pressedItemTextColor = color;
		firePropertyChange("Pressed Item Text Color", temp, color);
	}

	public String getPressedItemTextColor() {
		return getItem().pressedItemTextColor;
	}

	public void setScrollDirection(String direction) {
		String temp = getItem().scrollDirection;
		getItem().scrollDirection = direction;
		firePropertyChange("ScrollDirection", temp, direction);
	}

	/**
	 * The stored direction string is turned into an index by getScrollDirectionIndex.
	 */
	public int getScrollDirection() {
		return getScrollDirectionIndex(getItem().scrollDirection);
	}

	public void setTextColorOfEmptyList(String textColor) {
		String temp = getItem().textColorOfEmptyList;
		getItem().textColorOfEmptyList = textColor;
		// The event key does not match the field name, so listeners must test for this exact
		// string.
		firePropertyChange("colorOfEmptyListText", temp, textColor);
	}

	public String getTextColorOfEmptyList() {
		return getItem().textColorOfEmptyList;
	}

	public void setTextOfEmptyList(String text) {
		String temp = getItem().textOfEmptyList;
		getItem().textOfEmptyList = text;
		firePropertyChange("TextOfEmptyList", temp, text);
	}

	public String getTextOfEmptyList() {
		return getItem().textOfEmptyList;
	}

	/**
	 * check selects an entry of BOOL. A value outside its bounds throws
	 * ArrayIndexOutOfBoundsException before the field is written. The event reports the stored
	 * BOOL entry, not the int.
	 */
	public void setTouchAnimationEnabled(int check) {
		String temp = getItem().touchAnimationEnabled;
		getItem().touchAnimationEnabled = BOOL[check];
		firePropertyChange("Touch Animation Enabled", temp, getItem().touchAnimationEnabled);
	}

	/**
	 * Stores the string as given, without checking it against BOOL.
	 */
	public void setTouchAnimationEnabled(String animation) {
		String temp = getItem().touchAnimationEnabled;
		getItem().touchAnimationEnabled = animation;
		firePropertyChange("Touch Animation Enabled", temp, animation);
	}

	/**
	 * Maps the stored string back to an index via getBoolIndex.
	 */
	public int getTouchAnimationEnabled() {
		return getBoolIndex(getItem().touchAnimationEnabled);
	}

	/**
	 * Narrows the inherited item to ICONLISTVIEW_INFO. Every typed accessor here depends on this
	 * cast, which throws ClassCastException if a record of another class has been installed.
	 */
	@Override
	public ICONLISTVIEW_INFO getItem() {
		return (ICONLISTVIEW_INFO) super.getItem();
	}

	/**
	 * The copy is built through the document/index constructor with this node's mode index, so it
	 * starts with a fresh record typed 18. setCopyItem then fills that record from this node's
	 * record, and parent is assigned directly so both nodes share the same parent.
	 */
	@Override
	public Object getCopy() {

		int i = getModeIndex();

		IconListView customcontrol = new IconListView(getParent().getDocuments(), i);
		customcontrol.parent = getParent();
		customcontrol.setCopyItem(this.getItem());
		return customcontrol;
	}

	/**
	 * getSuitableLayout may replace the requested layout. A null result means nothing suitable
	 * applies, and the current layout is left as it is.
	 */
	@Override
	public void setLayout(Layout newLayout) {
		newLayout = getSuitableLayout(newLayout);
		if (newLayout == null)
			return;
		super.setLayout(newLayout);
	}
}
