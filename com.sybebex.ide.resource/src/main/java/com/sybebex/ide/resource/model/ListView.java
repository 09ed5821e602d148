/*
 * Keeps a list view's properties in the LISTVIEW_INFO item that getItem returns, so every getter
 * and setter reads or writes that one shared object. Each setter saves the old value, writes the
 * new one, then fires a property change carrying both. The yes/no properties are stored as
 * strings: the int setters map an index through BOOL, and the getters map back with getBoolIndex.
 * The constructors that get no item install a fresh LISTVIEW_INFO with type 20, and getCopy builds
 * on the document-and-index constructor.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.LISTVIEW_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;

/**
 * Model node for a list view backed by LISTVIEW_INFO. It has the background and empty-list
 * properties of IconListView but none of the per-item layout settings.
 */
public class ListView extends FrameNode {
	
	public static final int LISTVIEW_DEFAULT_WIDTH = 200;
	public static final int LISTVIEW_DEFAULT_HEIGHT = 90;
	
	/**
	 * The default 200x90 is above this 81x81 minimum in both directions.
	 */
	public static final int LISTVIEW_MIN_WIDTH = 81;
	public static final int LISTVIEW_MIN_HEIGHT = 81;

	/**
	 * setItem must come before the type is set, because the type is written to the newly installed
	 * item.
	 */
	public ListView() {
		super();
		setItem(new LISTVIEW_INFO());
		getItem().type = 20;
	}

	/**
	 * Keeps the given item as it is, and its type is not touched here.
	 */
	public ListView(String name, LISTVIEW_INFO item) {
		super(name, item);
	}

	public ListView(OspAbstractFrame doc, int index) {
		super(doc, index);
		setItem(new LISTVIEW_INFO());
		getItem().type = 20;
	}

	/**
	 * The old value is read before the write; otherwise the event would carry the new value twice.
	 */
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
	 * Null or "None" stores an empty string. Below version 2.0 the path is prefixed with
	 * separator, frame key and separator.
	 */
	public void setBitmapPathOfEmptyList(String path) {
		String value = "";
		String oldValue = getItem().bitmapPathOfEmptyList;
		if (path != null && !path.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = path;
			} else {
				// With frame key K and path a.png, this gives sep + K + sep + a.png, such as
				// /K/a.png when the separator is a slash.
				value = FILE_separator + getFrameKey() + FILE_separator + path;
			}
		}
		getItem().bitmapPathOfEmptyList = value;
		firePropertyChange("Bitmap Path Of Empty List", oldValue, value);
	}


	/**
	 * Side effect: a path pointing to a missing file is cleared to "" with a change event, and
	 * null is returned.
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

	public void setTextColorOfEmptyList(String textColor) {
		String temp = getItem().textColorOfEmptyList;
		getItem().textColorOfEmptyList = textColor;
		// Listeners must match this exact event name, which differs in form from the field name.
		firePropertyChange("colorOfEmptyListText", temp, textColor);
	}

	public String getTextColorOfEmptyList() {
		return getItem().textColorOfEmptyList;
	}
	
	public void setItemDividerColor(String dividerColor) {
		String temp = getItem().itemDividerColor;
		getItem().itemDividerColor = dividerColor;
		firePropertyChange("Item Divider Color", temp, dividerColor);
	}
	
	public String getItemDividerColor() {
		return getItem().itemDividerColor;
	}
	
	public void setTextOfEmptyList(String text) {
		String temp = getItem().textOfEmptyList;
		getItem().textOfEmptyList = text;
		firePropertyChange("TextOfEmptyList", temp, text);
	}

	public String getTextOfEmptyList() {
		return getItem().textOfEmptyList;
	}

	@Override
	public LISTVIEW_INFO getItem() {
		return (LISTVIEW_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {

		int i = getModeIndex();

		// Needs a non-null parent. The copy is bound to the parent's documents at this node's mode
		// index.
		ListView customcontrol = new ListView(getParent().getDocuments(), i);
		// The parent field is set directly, so the copy shares this node's parent.
		customcontrol.parent = getParent();
		customcontrol.setCopyItem(this.getItem());
		return customcontrol;
	}

	@Override
	public void setLayout(Layout newLayout) {
		// A null from getSuitableLayout leaves the layout untouched.
		newLayout = getSuitableLayout(newLayout);
		if (newLayout == null)
			return;
		super.setLayout(newLayout);
	}

	/**
	 * Returns the getBoolIndex position, which pairs with setFastScroll(int).
	 */
	public int getFastScroll() {
		return getBoolIndex(getItem().fastScroll);
	}

	/**
	 * An index outside BOOL throws before anything changes. The string overload then fires the
	 * single event.
	 */
	public void setFastScroll(int index) {
		setFastScroll(BOOL[index]);
	}

	public void setFastScroll(String value) {
		String old = getItem().fastScroll;
		getItem().fastScroll = value;
		firePropertyChange("fastScroll", old, value);
	}

	public int getItemDivider() {
		return getBoolIndex(getItem().itemDivider);
	}

	public void setItemDivider(int index) {
		setItemDivider(BOOL[index]);
	}

	public void setItemDivider(String value) {
		String old = getItem().itemDivider;
		getItem().itemDivider = value;
		firePropertyChange("itemDivider", old, value);
	}

	public int getSweepEnabled() {
		return getBoolIndex(getItem().sweepEnabled);
	}

	public void setSweepEnabled(int index) {
		setSweepEnabled(BOOL[index]);
	}

	/**
	 * The event names in this class differ in spacing and case, so listeners must match each one
	 * exactly.
	 */
	public void setSweepEnabled(String value) {
		String old = getItem().sweepEnabled;
		getItem().sweepEnabled = value;
		firePropertyChange("Sweep Enabled", old, value);
	}
}
