/*
 * Holds the editable properties of a grouped list control in a GROUPEDLISTVIEW_INFO item, and each
 * setter writes its field and then fires a property-change event with the old and new value.
 * Colors, empty-list text and the empty-list image are plain string fields. Fast scroll, item
 * divider and sweep are stored as strings taken from BOOL and read back as indices through
 * getBoolIndex; their int setters delegate to the String setters. The empty-list image path is
 * cleared for null or "None", stored bare or prefixed with the frame key depending on
 * Activator.isVersion_Above_2_0(), and pruned on read when its file is missing.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.GROUPEDLISTVIEW_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;

public class GroupedListView extends FrameNode {
	public final static int GROUPEDLISTVIEW_DEFAULT_WIDTH = 200;
	public final static int GROUPEDLISTVIEW_DEFAULT_HEIGHT = 90;
	
	public final static int GROUPEDLISTVIEW_MIN_WIDTH = 81;
	public final static int GROUPEDLISTVIEW_MIN_HEIGHT = 81;
	
	public GroupedListView() {
		setItem(new GROUPEDLISTVIEW_INFO());
		getItem().type = 17;
	}
	
	/**
	 * Adopts the given item as is, keeping its type code and values.
	 */
	public GroupedListView(String name, GROUPEDLISTVIEW_INFO item) {
		super(name, item);
	}
	
	public GroupedListView(OspAbstractFrame documents, int nmod) {
		super(documents, nmod);
		// Set after super(...) returns, so any item the superclass created is replaced by a fresh
		// GROUPEDLISTVIEW_INFO.
		setItem(new GROUPEDLISTVIEW_INFO());
		getItem().type = 17;
	}
	
	public void setBGColor(String bgColor) {
		String oldColor = getItem().bgColor;
		getItem().bgColor = bgColor;

		this.firePropertyChange("BackgroundColor", oldColor, bgColor);
	}

	public String getBGColor() {
		return getItem().bgColor;
	}
	
	public void setBGColorTransparency(int bgColorOpacity) {
		int oldValue = getItem().bgColorOpacity;
		getItem().bgColorOpacity = bgColorOpacity;

		this.firePropertyChange("BackgroundOpacity", oldValue, bgColorOpacity);
	}

	public int getBGColorTransparency() {
		return getItem().bgColorOpacity;
	}

	/**
	 * Choosing "None" or passing null stores "", which clears the image. Otherwise either the bare
	 * name or FILE_separator + frame key + FILE_separator + name is stored.
	 */
	public void setBitmapPathOfEmptyList(String fileName) {
		String newValue = "";
		String oldValue 	= getItem().bitmapPathOfEmptyList;
		
		if (fileName != null && !fileName.equals("None")) {
			if(Activator.isVersion_Above_2_0())
			    newValue = fileName;
			else
		 	    newValue = FILE_separator + this.getFrameKey() + FILE_separator + fileName;
		}

		getItem().bitmapPathOfEmptyList = newValue;

		this.firePropertyChange("Bitmap Path Of Empty List", oldValue, newValue);
	}
	
	/**
	 * Side effect on read: when the resolved file no longer exists, the stored path becomes "", an
	 * event fires and null is returned instead of the stale file.
	 */
	public File getBitmapPathOfEmptyList() {
		File file = getImageFile(getItem().bitmapPathOfEmptyList);
		if (file != null && !file.exists()) {
			String oldValue = getItem().bitmapPathOfEmptyList;
			getItem().bitmapPathOfEmptyList = "";
			this.firePropertyChange("Bitmap Path Of Empty List", oldValue, "");
			return null;
		}
		return file;
	}

	public void setItemDividerColor(String newColor) {
		String oldColor = getItem().itemDividerColor;
		getItem().itemDividerColor = newColor;

		this.firePropertyChange("Item Divider Color", oldColor, newColor);
	}

	public String getItemDividerColor() {
		return getItem().itemDividerColor;
	}
	
	public void setSectionColor(String sectionColor) {
		String oldColor = getItem().sectionColor;
		getItem().sectionColor = sectionColor;

		this.firePropertyChange("Section Color", oldColor, sectionColor);
	}
	
	public String getSectionColor() {
		return getItem().sectionColor;
	}
	
	public void setTextOfEmptyList(String text) {
		String oldText = getItem().textOfEmptyList;
		getItem().textOfEmptyList = text;
		
		// Event names are matched as exact strings and differ in form across properties, for
		// example "TextOfEmptyList" versus "colorOfEmptyListText", so listeners that match on a
		// name must change with it.
		this.firePropertyChange("TextOfEmptyList", oldText, text);
	}
	
	public String getTextOfEmptyList() {
		return getItem().textOfEmptyList;
	}
	
	public void setTextColorOfEmptyList(String textColor) {
		String oldColor = getItem().textColorOfEmptyList;
		getItem().textColorOfEmptyList = textColor;

		this.firePropertyChange("colorOfEmptyListText", oldColor, textColor);
	}

	public String getTextColorOfEmptyList() {
		return getItem().textColorOfEmptyList;
	}
	
	@Override
	public GROUPEDLISTVIEW_INFO getItem() {
		return (GROUPEDLISTVIEW_INFO)super.getItem();
	}
	
	@Override
	public Object getCopy() {
		int mode = getModeIndex();
		
		// The copy is built for this node's mode, takes the same parent by direct assignment and
		// receives this item through setCopyItem.
		GroupedListView customcontrol = new GroupedListView(getParent().getDocuments(), mode);
		customcontrol.parent = getParent();
		customcontrol.setCopyItem(getItem());

		return customcontrol;
	}

	@Override
	public void setLayout(Layout newLayout) {
		newLayout = getSuitableLayout(newLayout);
		
		// a null layout means this size is not allowed, so the layout is left unchanged
		if(newLayout != null)
			super.setLayout(newLayout);
	}

	/**
	 * Returns the index getBoolIndex finds for the stored string rather than the string itself.
	 */
	public int getFastScroll() {
		return getBoolIndex(getItem().fastScroll);
	}

	/**
	 * Delegates to the String overload so the write and event happen in one place. An index
	 * outside BOOL throws ArrayIndexOutOfBoundsException before anything changes.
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

	/**
	 * Same mapping as setFastScroll(int): BOOL[index] is stored and "itemDivider" fires.
	 */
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

	/**
	 * Maps through BOOL like the other toggles, but the resulting event is named "Sweep Enabled"
	 * with a space rather than in camel case.
	 */
	public void setSweepEnabled(int index) {
		setSweepEnabled(BOOL[index]);
	}

	public void setSweepEnabled(String value) {
		String old = getItem().sweepEnabled;
		getItem().sweepEnabled = value;
		firePropertyChange("Sweep Enabled", old, value);
	}
}
