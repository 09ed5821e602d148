/*
 * Models one header item of a resource frame, keeping its text, action id, size and index slot,
 * and its background and icon image paths in a HEADERITEM_INFO. The text, action id and image
 * setters store the new value and fire a named property change, which the override at the end also
 * turns into a dirty mark. Image setters turn null or "None" into an empty path, and add a
 * frame-key prefix unless Activator reports a version above 2.0. Image getters resolve the stored
 * path with getImageFile and clear it, firing another change, when the file no longer exists.
 * Static helpers compute an item's bounds inside a Header for its two header styles and collect
 * the HeaderItem children of a node.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.HEADERITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class HeaderItem extends FrameNode
{
	public static final int BUTTON_DEFAULT_WIDTH	= 200;
	public static final int BUTTON_DEFAULT_HEIGHT	= 62;
	public static final int BUTTON_MIN_WIDTH		= 20;
	public static final int BUTTON_MIN_HEIGHT		= 20;

	/**
	 * Installs a fresh HEADERITEM_INFO, so getItem and every accessor have info to work on before
	 * any documents are attached.
	 */
	public HeaderItem()
	{
		setItem(new HEADERITEM_INFO());
	}

	/**
	 * Wraps an info object that already exists under the given key; no new info is created.
	 */
	public HeaderItem(String key, HEADERITEM_INFO item)
	{
		super(key, item);
	}

	/**
	 * The fresh HEADERITEM_INFO is set after the superclass constructor, so it replaces whatever
	 * item that constructor left in place.
	 */
	public HeaderItem(OspAbstractFrame documents, int mode)
	{
		super(documents, mode);
		setItem(new HEADERITEM_INFO());
	}

	/**
	 * The old text is read before it is overwritten, so listeners get both values; firing "Text"
	 * also marks the item dirty.
	 */
	public void setText(String val)
	{
		// Fire property change event
		String oldValue = getItem().text;
		getItem().text = val;
		firePropertyChange("Text", oldValue, val);
	}
	
	public String getText()
	{
		return getItem().text;
	}

	/**
	 * Narrows the stored item, so every accessor here needs the item set by the constructors or
	 * setCopyItem to be a HEADERITEM_INFO; any other type makes the cast throw ClassCastException.
	 */
	public HEADERITEM_INFO getItem()
	{
		return (HEADERITEM_INFO) super.getItem();
	}

	/**
	 * The copy uses the same documents and mode and refers to the same parent through the field,
	 * but nothing here adds it to that parent's children.
	 */
	public Object getCopy(){
		HeaderItem button = new HeaderItem(getParent().getDocuments(), getModeIndex());
		button.parent = getParent();
		button.setCopyItem(getItem());
		return button;
	}
	
	public void setLayout(Layout layout) {
		// getSuitableLayout may return null, in which case the request is ignored and the current
		// layout is kept.
		layout = getSuitableLayout(layout);
		if (layout != null)
			super.setLayout(layout);
	}
	
	/**
	 * Returns null for a null header or for any header style other than 1 (segmented) or 2
	 * (button).
	 */
	public static Rectangle getHeaderItemRect(Header header, int modeIndex, int size, int index) {

		if (header == null) return null;

		// header style 1: segmented items, 2: button item
		switch (header.getHeaderStyle()) {
		case 1:
			return getHeaderSegItemRect(header, modeIndex, size, index);
		case 2:
			return getHeaderButtonItemRect(header, modeIndex, size, index);
		default:
			return null;
		}
	}

	/**
	 * The button style holds exactly one item, so a size above 1 or an index above 0 yields null.
	 * Example with no tag info, no button text and a 720x111 header layout: x=80, y=6, width
	 * 720-160=560, height 111-12=99.
	 */
	private static Rectangle getHeaderButtonItemRect(Header header, int modeIndex, int size, int index) {

		if (header == null || size > 1 || index > 0) {
			return null;
		}
		int LEFT_MARGIN = 80;
		int TOP_MARGIN = 6;
		Point ITEM_DEFAULT_SIZE = new Point(160, 60);

		// When tag info exists for the header's tag key, its minSize.y replaces the top margin and
		// its minSize.x is used below as a horizontal gap.
		Tag_info hItemTag = OspResourceManager.getTagInfo(cszTag[43], header.getTagKey());
		if (hItemTag != null) {
			if (hItemTag.minSize != null) {
				TOP_MARGIN = hItemTag.minSize.y;
			}
		}

		Rectangle buttonRect = new Rectangle();
		if (hItemTag != null) {
			String buttonStyle = cszButtonItemStyle[1];
			if (ButtonItem.isButtonText(header)) {
				buttonStyle = cszButtonItemStyle[0];
			}

			// With action buttons present, the item starts past the action button's right edge
			// plus the minSize.x gap. For example, an action rect at x=10 and width 100 with
			// minSize.x 8 gives a left margin of 118.
			if (ButtonItem.getButtonItems(header).size() > 0) {
				Rectangle actionBtnRect = ButtonItem.getButtonRect(header.getTagKey(), buttonStyle);
				LEFT_MARGIN = actionBtnRect.x + actionBtnRect.width
						+ (hItemTag.minSize != null ? hItemTag.minSize.x : 0);
			} else if (hItemTag.minSize != null) {
				LEFT_MARGIN = hItemTag.minSize.x;
			}
		} else {
			if (ButtonItem.isButtonText(header)) {
				LEFT_MARGIN = 132;
			}
		}

		buttonRect.x = LEFT_MARGIN;
		buttonRect.y = TOP_MARGIN;
		// default item's width = width of Header - left margin, right margin
		ITEM_DEFAULT_SIZE.x = header.getLayout(modeIndex).width - (LEFT_MARGIN * 2);
		buttonRect.width = ITEM_DEFAULT_SIZE.x;
		buttonRect.height = header.getLayout(modeIndex).height - (TOP_MARGIN * 2);

		return buttonRect;
	}

	private static Rectangle getHeaderSegItemRect(Header header, int modeIndex, int size, int index) {

		if (header == null) {
			return null;
		}

		// design default values
		int LEFT_MARGIN = 80;
		int TOP_MARGIN = 6;
		Point ITEM_DEFAULT_SIZE = new Point(160, 60);

		Tag_info hItemTag = OspResourceManager.getTagInfo(cszTag[43], header.getTagKey());
		if (hItemTag != null) {
			if (hItemTag.minSize != null) {
				TOP_MARGIN = hItemTag.minSize.y;
			}
		}

		// A size of 0 or 1 is laid out as two segments.
		if (size < 2) {
			size = 2;
		}

		Rectangle buttonRect = new Rectangle();
		// For size 2 the margin follows the action button rect. For sizes 3 and 4 it is parsed
		// from temp1 or temp2, and a non-numeric value makes Integer.parseInt throw
		// NumberFormatException. Any size above 4 returns null.
		if (hItemTag != null) { // customized design
			if (size == 2) {
				String buttonStyle = cszButtonItemStyle[1];
				if (ButtonItem.isButtonText(header)) {
					buttonStyle = cszButtonItemStyle[0];
				}
				Rectangle actionBtnRect = ButtonItem.getButtonRect(header.getTagKey(), buttonStyle);
				LEFT_MARGIN = actionBtnRect.x + actionBtnRect.width
						+ (hItemTag.minSize != null ? hItemTag.minSize.x : 0);
			} else if (size == 3) {
				LEFT_MARGIN = Integer.parseInt(hItemTag.temp1);
			} else if (size == 4) {
				LEFT_MARGIN = Integer.parseInt(hItemTag.temp2);
			} else {
				return null;
			}
		} else { // default design
			// Default margins are 80 for two segments (132 with button text), 42 for three and 10
			// for four; more than four returns null.
			if (size == 2) {
				if (ButtonItem.isButtonText(header)) LEFT_MARGIN = 132;
			} else if (size == 3) {
				LEFT_MARGIN = 42;
			} else if (size == 4) {
				LEFT_MARGIN = 10;
			} else {
				return null;
			}
		}

		// default item's width = (width of Header - left margin, right margin) / size
		ITEM_DEFAULT_SIZE.x = (header.getLayout(modeIndex).width - (LEFT_MARGIN * 2)) / size;

		buttonRect.x = LEFT_MARGIN + ITEM_DEFAULT_SIZE.x * index;
		// In mode 1 with three segments, the middle and last segments move right by one pixel and
		// the first and last grow by one. With the numbers above this gives 42/w213, 255/w212 and
		// 467/w213, so the segments touch without gaps.
		if (modeIndex == 1) {
			if ((size == 3) && (index == 1 || index == 2)) {
				buttonRect.x = buttonRect.x + 1;
			}
		}
		buttonRect.y = TOP_MARGIN;
		buttonRect.width = ITEM_DEFAULT_SIZE.x;
		if (modeIndex == 1) {
			if ((size == 3) && (index == 0 || index == 2)) {
				buttonRect.width = buttonRect.width + 1;
			}
		}
		// Height keeps TOP_MARGIN free above and below the item, as in the button style.
		buttonRect.height = header.getLayout(modeIndex).height - (TOP_MARGIN * 2);

		return buttonRect;
	}
	
	/**
	 * Builds a new list on each call, holding only the HeaderItem children in child order; the
	 * header must not be null.
	 */
	public static List<HeaderItem> getHeaderItems(FrameNode header) {
		ArrayList<HeaderItem> resultRights = new ArrayList<HeaderItem>();
		List<FrameNode> children = header.getChildrenArray();
		for(FrameNode p : children){
			if ( p instanceof HeaderItem) {
				resultRights.add((HeaderItem) p);
			}
		}
		return resultRights;
	}
	
	public int getIndex() {
		return getItem().index;
	}
	
	public int getSize() {
		return getItem().size;
	}
	
	/**
	 * Unlike the other setters, this fires no change event, so it neither notifies listeners nor
	 * marks the item dirty.
	 */
	public void setSizeIndex(int inputSize, int inputIndex) {
		getItem().size = inputSize;
		getItem().index = inputIndex;
	}
	
	/**
	 * The int values are boxed for the event, which also marks the item dirty.
	 */
	public void setActionID(int value){
		int oldValue = getItem().actionId;
		getItem().actionId = value;
		firePropertyChange("actionId", oldValue, value);
	}
	
	public int getActionID(){
		return getItem().actionId;
	}
	
	/**
	 * Null or "None" clears the path. Otherwise, at or below version 2.0, a file "bg.png" in frame
	 * key K is stored as FILE_separator + K + FILE_separator + "bg.png"; above 2.0 it is stored
	 * unchanged.
	 */
	public void setNormalBGBitmapPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().normalBGBitmapPath;
		if (filePath != null && !filePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				localPath = filePath;
			} else {
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().normalBGBitmapPath = localPath;
		firePropertyChange("NormalBGBitmapPath", oldVal, localPath);
	}
	
	/**
	 * If getImageFile returns null, null is returned and the stored path is kept. An existing file
	 * is returned as is, and a missing one clears the path.
	 */
	public File getNormalBGBitmapPath() {
		File path = getImageFile(getItem().normalBGBitmapPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().normalBGBitmapPath;
			getItem().normalBGBitmapPath = "";
			firePropertyChange("NormalBGBitmapPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	/**
	 * Same null, "None" and prefix rules as the normal background setter.
	 */
	public void setPressedBGBitmapPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().pressedBGBitmapPath;
		if (filePath != null && !filePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				localPath = filePath;
			} else {
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().pressedBGBitmapPath = localPath;
		firePropertyChange("PressedBGBitmapPath", oldVal, localPath);
	}
	
	/**
	 * A missing file clears the stored path and fires a change, so the item is marked dirty. The
	 * same holds for the selected and disabled background getters.
	 */
	public File getPressedBGBitmapPath() {
		File path = getImageFile(getItem().pressedBGBitmapPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().pressedBGBitmapPath;
			getItem().pressedBGBitmapPath = "";
			firePropertyChange("PressedBGBitmapPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	public void setSelectedBGBitmapPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().selectedBGBitmapPath;
		if (filePath != null && !filePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				localPath = filePath;
			} else {
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().selectedBGBitmapPath = localPath;
		firePropertyChange("SelectedBGBitmapPath", oldVal, localPath);
	}
	
	public File getSelectedBGBitmapPath() {
		File path = getImageFile(getItem().selectedBGBitmapPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().selectedBGBitmapPath;
			getItem().selectedBGBitmapPath = "";
			firePropertyChange("SelectedBGBitmapPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	/**
	 * The event name "highlightedBgBitmapPath" differs in case from the other background events,
	 * so listeners must match this exact string.
	 */
	public void setHighlightedBGBitmapPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().highlightedBGBitmapPath;
		if (filePath != null && !filePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				localPath = filePath;
			} else {
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().highlightedBGBitmapPath = localPath;
		firePropertyChange("highlightedBgBitmapPath", oldVal, localPath);
	}
	
	public File getHighlightedBGBitmapPath() {
		File path = getImageFile(getItem().highlightedBGBitmapPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().highlightedBGBitmapPath;
			getItem().highlightedBGBitmapPath = "";
			firePropertyChange("highlightedBgBitmapPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	public void setDisabledBGBitmapPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().disabledBGBitmapPath;
		if (filePath != null && !filePath.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				localPath = filePath;
			} else {
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().disabledBGBitmapPath = localPath;
		firePropertyChange("DisabledBGBitmapPath", oldVal, localPath);
	}
	
	public File getDisabledBGBitmapPath() {
		File path = getImageFile(getItem().disabledBGBitmapPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().disabledBGBitmapPath;
			getItem().disabledBGBitmapPath = "";
			firePropertyChange("DisabledBGBitmapPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	/**
	 * The icon path events use names with spaces, such as "Disabled Item IconPath", which
	 * listeners must match exactly.
	 */
	public void setDisabledItemIconPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().disabledIconPath;
		if (filePath != null && !filePath.equals("None"))
		{
			if (Activator.isVersion_Above_2_0()){
				localPath = filePath;
			}else{
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().disabledIconPath = localPath;
		firePropertyChange("Disabled Item IconPath", oldVal, localPath);
	}
	
	/**
	 * As with the background getters, a stale icon path is cleared and reported through a change
	 * event.
	 */
	public File getDisabledItemIconPath() {
		File path = getImageFile(getItem().disabledIconPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().disabledIconPath;
			getItem().disabledIconPath = "";
			firePropertyChange("Disabled Item IconPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	public void setHighlightedItemIconPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().highlightedIconPath;
		if (filePath != null && !filePath.equals("None"))
		{
			if (Activator.isVersion_Above_2_0()){
				localPath = filePath;
			}else{
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().highlightedIconPath = localPath;
		firePropertyChange("Highlighted Item IconPath", oldVal, localPath);
	}
	
	public File getHighlightedItemIconPath() {
		File path = getImageFile(getItem().highlightedIconPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().highlightedIconPath;
			getItem().highlightedIconPath = "";
			firePropertyChange("Highlighted Item IconPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	/**
	 * Same null, "None" and frame-key prefix rules as the background setters.
	 */
	public void setNormalItemIconPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().normalIconPath;
		if (filePath != null && !filePath.equals("None"))
		{
			if(Activator.isVersion_Above_2_0()){
				localPath = filePath;
			}else{
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}		
		getItem().normalIconPath = localPath;
		firePropertyChange("Normal Item IconPath", oldVal, localPath);
	}

	public File getNormalItemIconPath() {
		File path = getImageFile(getItem().normalIconPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().normalIconPath;
			getItem().normalIconPath = "";
			firePropertyChange("Normal Item IconPath", oldVal, "");
			return null;
		}
		
		return path;
	}

	public void setPressedItemIconPath(String filePath) {
		String localPath = "";
		String oldVal = getItem().pressedIconPath;
		if (filePath != null && !filePath.equals("None"))
		{
			if (Activator.isVersion_Above_2_0()){
				localPath = filePath;
			}else{
				localPath = FILE_separator + getFrameKey() + FILE_separator + filePath;
			}
		}
		getItem().pressedIconPath = localPath;
		firePropertyChange("Pressed Item IconPath", oldVal, localPath);
	}
	
	public File getPressedItemIconPath() {
		File path = getImageFile(getItem().pressedIconPath);
		if (path != null && !path.exists()){
			String oldVal = getItem().pressedIconPath;
			getItem().pressedIconPath = "";
			firePropertyChange("Pressed Item IconPath", oldVal, "");
			return null;
		}
		
		return path;
	}
	
	/**
	 * Every event from this item also marks it dirty, including the path resets done inside the
	 * getters; setDirty runs after listeners have been notified.
	 */
	@Override
	public void firePropertyChange(String propName, Object oldValue, Object newValue) {
		super.firePropertyChange(propName, oldValue, newValue);
		setDirty();
	}
}
