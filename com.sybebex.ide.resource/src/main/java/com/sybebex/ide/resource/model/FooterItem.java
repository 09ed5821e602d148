/*
 * Models one footer item whose text, action id, button type, icon paths, index and size all live
 * in a FOOTERITEM_INFO. Most setters fire a property change, and the override of
 * firePropertyChange also marks the node dirty. The icon getters turn stored paths into files and
 * clear any path whose file is missing. The static methods compute an item's rectangle inside its
 * Footer: getFooterItemRect picks a layout helper by footer style, and each helper sizes items
 * from the footer layout for the given mode, optional tag info and per-device scaling.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.FOOTERITEM_INFO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class FooterItem extends FrameNode {
	public static final int BUTTON_DEFAULT_WIDTH = 200;
	public static final int BUTTON_DEFAULT_HEIGHT = 62;
	public static final int BUTTON_MIN_WIDTH = 20;
	public static final int BUTTON_MIN_HEIGHT = 20;
	
	public FooterItem() {
		super();
		this.setItem(new FOOTERITEM_INFO());
	}

	/**
	 * Uses the given info as the item data, with no new FOOTERITEM_INFO created.
	 */
	public FooterItem(String name, FOOTERITEM_INFO itemInfo) {
		super(name, itemInfo);
	}

	public FooterItem(OspAbstractFrame oaFrame, int mode) {
		super(oaFrame, mode);
		this.setItem(new FOOTERITEM_INFO());
	}
	
	public void setText(String text) {
		String oldValue = getItem().text;
		getItem().text = text;
		firePropertyChange("Text", oldValue, text);
	}

	public String getText() {
		return getItem().text;
	}

	public void setActionID(int id) {
		int oldValue = getItem().actionId;
		getItem().actionId = id;
		firePropertyChange("actionId", oldValue, id);
	}

	public int getActionID() {
		return getItem().actionId;
	}

	/**
	 * Fires no property change, so this alone does not mark the node dirty.
	 */
	public void setButtonType(String val) {
		getItem().buttonType = val;
	}

	public String getButtonType() {
		return getItem().buttonType;
	}

	/**
	 * Null or "None" clears the path to "". Above version 2.0 the name is stored as given;
	 * otherwise it is stored as FILE_separator + frame key + FILE_separator + name. The same rule
	 * holds in every icon path setter here.
	 */
	public void setDisabledIconPath(String newValue) {
		String value = "";
		String oldValue = getItem().disabledIconPath;
		if (newValue != null && !newValue.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = newValue;
			} else {
				value = FILE_separator + this.getFrameKey() + FILE_separator + newValue;
			}
		}

		getItem().disabledIconPath = value;
		firePropertyChange("disabledIconPath", oldValue, value);
	}

	/**
	 * Lookups can change state: if the stored path resolves to a file that does not exist, the
	 * path is reset to "", a change is fired (so the node becomes dirty) and null is returned.
	 */
	public File getDisabledIconPath() {
		File file = this.getImageFile(getItem().disabledIconPath);
		if (file != null && !file.exists()) {
			String oldValue = getItem().disabledIconPath;
			getItem().disabledIconPath = "";
			firePropertyChange("disabledIconPath", oldValue, "");
			return null;
		}

		return file;
	}

	public void setHighlightedIconPath(String newValue) {
		String value = "";
		String oldValue = getItem().highlightedIconPath;
		if (newValue != null && !newValue.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = newValue;
			} else {
				value = FILE_separator + this.getFrameKey() + FILE_separator + newValue;
			}
		}

		getItem().highlightedIconPath = value;
		firePropertyChange("highlightedIconPath", oldValue, value);
	}

	public File getHighlightedIconPath() {
		File file = this.getImageFile(getItem().highlightedIconPath);
		if (file != null && !file.exists()) {
			String oldValue = getItem().highlightedIconPath;
			getItem().highlightedIconPath = "";
			firePropertyChange("highlightedIconPath", oldValue, "");
			return null;
		}

		return file;
	}

	public void setNormalIconPath(String newValue) {
		String value = "";
		String oldValue = getItem().normalIconPath;
		if (newValue != null && !newValue.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = newValue;
			} else {
				value = FILE_separator + this.getFrameKey() + FILE_separator + newValue;
			}
		}

		// Unlike the other icon setters, the event is fired on each non-null child of the parent,
		// carrying this item's old and new values. With no parent or no child list, the path is
		// still stored but no event is fired.
		getItem().normalIconPath = value;
		// notify all sibling items of the parent
		if (this.getParent() != null && this.getParent().children != null) {
			for (FrameNode child : this.getParent().children) {
				if (child != null) {
					child.firePropertyChange("normalIconPath", oldValue, value);
				}
			}
		} else {
			return;
		}

	}

	public File getNormalIconPath() {
		File file = this.getImageFile(getItem().normalIconPath);
		if (file != null && !file.exists()) {
			String oldValue = getItem().normalIconPath;
			getItem().normalIconPath = "";
			firePropertyChange("normalIconPath", oldValue, "");
			return null;
		}

		return file;
	}

	public void setPressedIconPath(String newValue) {
		String value = "";
		String oldValue = getItem().pressedIconPath;
		if (newValue != null && !newValue.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = newValue;
			} else {
				value = FILE_separator + this.getFrameKey() + FILE_separator + newValue;
			}
		}

		getItem().pressedIconPath = value;
		firePropertyChange("pressedIconPath", oldValue, value);
	}

	public File getPressedIconPath() {
		File file = this.getImageFile(getItem().pressedIconPath);
		if (file != null && !file.exists()) {
			String oldValue = getItem().pressedIconPath;
			getItem().pressedIconPath = "";
			firePropertyChange("pressedIconPath", oldValue, "");
			return null;
		}

		return file;
	}

	public void setSelectedIconPath(String newValue) {
		String value = "";
		String oldValue = getItem().selectedIconPath;
		if (newValue != null && !newValue.equals("None")) {
			if (Activator.isVersion_Above_2_0()) {
				value = newValue;
			} else {
				value = FILE_separator + this.getFrameKey() + FILE_separator + newValue;
			}
		}

		getItem().selectedIconPath = value;
		// The property name here is capitalised ("SelectedIconPath"), unlike the other icon
		// properties, and listeners must match it exactly.
		firePropertyChange("SelectedIconPath", oldValue, value);
	}

	public File getSelectedIconPath() {
		File file = this.getImageFile(getItem().selectedIconPath);
		if (file != null && !file.exists()) {
			String oldValue = getItem().selectedIconPath;
			getItem().selectedIconPath = "";
			firePropertyChange("SelectedIconPath", oldValue, "");
			return null;
		}

		return file;
	}

	public FOOTERITEM_INFO getItem() {
		return ((FOOTERITEM_INFO) super.getItem());
	}

	/**
	 * Needs a non-null parent, whose documents and this item's mode index build the new node. The
	 * copy gets type 44 and points at the same parent through the field.
	 */
	public Object getCopy() {
		int mode = this.getModeIndex();
		FooterItem copy = new FooterItem(this.getParent().getDocuments(), mode);
		copy.setType(44);
		copy.parent = this.getParent();
		copy.setCopyItem(this.getItem());

		return copy;
	}
	
	/**
	 * Returns null when there is no parent or the footer style is not 0 to 4. Styles 2 and 3 share
	 * the segmented layout.
	 */
	public static Rectangle getFooterItemRect(final Footer parent, final int mode, int listSize, int index) {
		Rectangle rect = null;
		
		if(parent == null) {
			return null;
		}
		
		switch(parent.getFooterStyle()) {
		case 0:
			rect = getButtonTextRect(parent, mode, listSize, index);
			break;
		case 1:
			rect = getButtonIconRect(parent, mode, listSize, index);
			break;
		case 2:
		case 3:
			rect = getSegmentedRect(parent, mode, listSize, index);
			break;
		case 4:
			rect = getTabRect(parent, mode, listSize, index);
		}
		
		return rect;
	}
	
	private static Rectangle getTabRect(final Footer parent, final int mode, int listSize, int index) {
		int marginHeight = 2;
		
		Point itemSize = new Point(160, 60); 
		if(listSize > 15) {
			return null;
		}
		
		boolean isMultiLine = false;	// whether tab item will be displayed in multi line
		boolean isFooterExpand = parent.isFooterExpand();
		int lineNumber = 0;
		
		Rectangle rect = new Rectangle();
		
		if(listSize < 5) {
			itemSize.x = parent.getLayout(mode).width / listSize;
		} else {
			itemSize.x = parent.getLayout(mode).width / 4;
			isMultiLine = true;
		}
		int footerHeight = parent.getFooterHeight(mode, 1);
		
		if(isMultiLine && isFooterExpand) {
			if(index < 3) {	// 처음 두 줄
				lineNumber = (index / 4) - 1;
			} else {	// 더보기 표시되는 줄 아래로
				lineNumber = ((index + 1) / 4) - 1;	// 더보기버튼의 index도 포함시킨 index로 lineNumber 구함
			}
			if(index < 3) {
				index = index - ((index / 4) * 4);
			} else {
				index = index + 1 - (((index + 1) / 4) * 4);
			}
		} 
		
		// Only the expanded multi-line case can reach here with a negative line. Otherwise
		// lineNumber stays 0 and every item sits on the first line.
		if(lineNumber < 0) {
			lineNumber = listSize / 4;
		}
		
		rect.x = index * itemSize.x;
		rect.y = lineNumber * footerHeight + marginHeight;
		rect.width = itemSize.x;
		// The same margin is taken from the top and the bottom, so the height is footerHeight - 4.
		rect.height = footerHeight - marginHeight * 2;
		
		return rect;
	}
	
	private static Rectangle getSegmentedRect(final Footer parent, final int mode, int listSize, int index) {
		if(parent == null) {
			return null;
		}
		
		int marginWidth = 80;
		int marginHeight = 6;
		Point itemSize = new Point(160, 60); 
		
		// When tag info with a minSize exists, its minSize.y becomes the vertical margin and its
		// default size replaces the built-in 160x60.
		Tag_info tagItem = OspResourceManager.getTagInfo(cszTag[44], parent.getTagKey());
		if(tagItem != null) {
			if(tagItem.minSize != null) {
				marginHeight = tagItem.minSize.y;
				itemSize = tagItem.dftlSize.getCopy();
			}
		}
		
		// A single item is laid out as if there were two, so it takes half of the space between
		// the margins.
		if(listSize < 2) {
			listSize = 2;
		}
		
		Rectangle rect = new Rectangle();
		
		if(tagItem != null) {
			if(listSize == 2) {
				String buttonItemStyle = cszButtonItemStyle[1];
				if(ButtonItem.isButtonText(parent)) {
					buttonItemStyle = cszButtonItemStyle[0];
				}
				
				final Rectangle btnRect = ButtonItem.getButtonRect(parent.getTagKey(), buttonItemStyle);
				// With two items, the side margin starts at the right edge of the button rectangle
				// plus temp5. The temp fields must parse as integers, or Integer.parseInt throws
				// NumberFormatException.
				marginWidth = btnRect.x + btnRect.width + Integer.parseInt(tagItem.temp5);
			} else if(listSize == 3) {
				marginWidth = Integer.parseInt(tagItem.temp3);
			} else if(listSize == 4) {
				marginWidth = Integer.parseInt(tagItem.temp4);
			} else {
				return null;
			}
		} else {
			if(listSize == 2) {
				if(ButtonItem.isButtonText(parent)) {
					marginWidth = 132;
				}
			} else if(listSize == 3) {
				marginWidth = 42;
			} else if(listSize == 4) {
				marginWidth = 10;
			} else {
				return null;
			}
		}
		
		// Example without tag info: width 720 with three items gives margin 42 and item width (720
		// - 84) / 3 = 212, so index 1 starts at x = 254.
		itemSize.x = (parent.getLayout(mode).width - marginWidth * 2) / listSize;
		rect.x = marginWidth + itemSize.x * index;
		// For three items in mode 1, the middle and last items shift right by 1 px and the first
		// and last widen by 1 px.
		if(mode == 1 && listSize == 3 && (index == 1 || index == 2)) {
			rect.x++;
		}
		
		rect.y = marginHeight;
		rect.width = itemSize.x;
		if(mode == 1 && listSize == 3 && (index == 0 || index == 2)) {
			rect.width++;
		}
		rect.height = parent.getLayout(mode).height - marginHeight * 2;
		
		return rect;
	}
	
	/**
	 * Allows at most four items, or three when a back button exists. The inner gap of 8 drops to 5
	 * on Kara (8 * 2 / 3) and to 4 on Scotia.
	 */
	private static Rectangle getButtonTextRect(final Footer parent, final int mode, int listSize, int index) {
		int marginWidth = 60;
		int marginHeight = 6;
		int marginInner = 8;
		
		Point itemSize = new Point(160, 60); 
		
		Tag_info tagItem = OspResourceManager.getTagInfo(cszTag[44], parent.getTagKey());
		if(tagItem != null) {
			if(tagItem.minSize != null) {
				marginHeight = tagItem.minSize.y;
				itemSize = tagItem.dftlSize.getCopy();
			}
		}
		
		Rectangle rect = new Rectangle();
		
		if(listSize > 4) {
			return null;
		}
		
		if(OspResourceManager.isKara((parent.getTagKey()))) {
			marginInner = marginInner * 2 / 3; 
		} else if(OspResourceManager.isScotia((parent.getTagKey()))) {
			marginInner = marginInner / 2; 
		}
		
		if(BackButton.isExistBackButton(parent)) {
			if(listSize > 3) {
				return null;
			}
			marginWidth = 4;
			int marginBackButton = 88;
			
			if(OspResourceManager.isKara((parent.getTagKey()))) {
				marginWidth = marginWidth * 2 / 3;
				marginBackButton = marginBackButton * 2 / 3;
			} else if(OspResourceManager.isScotia((parent.getTagKey()))) {
				marginWidth = marginWidth / 2; 
				marginBackButton = marginBackButton / 2; 
			}
			
			// The back button reserves 88 px (scaled like the margins) plus one inner gap per
			// item. Example: width 720 with two items gives (720 - 4 - 16 - 88) / 2 = 306, and
			// index 1 starts at x = 4 + 306 + 8 = 318.
			itemSize.x = (parent.getLayout(mode).width - marginWidth - marginInner * listSize - marginBackButton) / listSize;
		} else {
			if(listSize > 1) {
				marginWidth = 4;
			} else {
				marginWidth = 60;
			}
			
			if(OspResourceManager.isKara((parent.getTagKey()))) {
				marginWidth = marginWidth * 2 / 3;
			} else if(OspResourceManager.isScotia((parent.getTagKey()))) {
				marginWidth = marginWidth / 2; 
			}
			
			// A lone item gets 60 px side margins. Example: width 720 with one item gives width
			// 600 at x = 60.
			itemSize.x = (parent.getLayout(mode).width - marginWidth * 2 - marginInner * (listSize - 1)) / listSize;
		}
		rect.x = marginWidth + itemSize.x * index + marginInner * index;
		// For three items in mode 1, the last item shifts right by 2 px and the middle one widens
		// by 2 px.
		if(mode == 1 && listSize == 3 && index == 2) {
			rect.x += 2;
		}
		
		rect.y = marginHeight;
		rect.width = itemSize.x;
		if(mode == 1 && listSize == 3 && index == 1) {
			rect.width += 2;
		}
		rect.height = parent.getLayout(mode).height - marginHeight * 2;
		
		return rect;
	}
	
	/**
	 * Items are squares whose side is the footer height minus the vertical margins. A back button
	 * takes one of at most five slots, but index is not shifted for it. The parent is not
	 * null-checked here.
	 */
	private static Rectangle getButtonIconRect(final Footer parent, final int mode, int listSize, int index) {
		int marginSide = 34;
		int marginInner = 160;
		int marginHeight = 10;
		int pWidth = 0;
		
		Rectangle rect = new Rectangle();
		
		if(BackButton.isExistBackButton(parent)) {
			listSize++;
		}
		
		if(listSize > 5) {
			return null;
		}
		
		pWidth = parent.getLayout(mode).width;
		if(mode == 0) {
			switch(listSize) {
			case 1:
				marginSide = 34;
				break;
			case 2:
				marginSide = 34;
				break;
			case 3:
				marginSide = 54;
				break;
			case 4:
				marginSide = 34;
				break;
			case 5:
				marginSide = 22;
				break;
			}
		} else {	// Landscape
			switch(listSize) {
			case 1:
				marginSide = 74;
				break;
			case 2:
				marginSide = 74;
				break;
			case 3:
				marginSide = 107;
				break;
			case 4:
				marginSide = 74;
				break;
			case 5:
				marginSide = 54;
				break;
			}
		}
		if(OspResourceManager.isKara((parent.getTagKey()))) {
			marginSide = marginSide * 2 / 3;
			marginHeight = marginHeight * 2 / 3;
		} else if(OspResourceManager.isScotia((parent.getTagKey()))) {
			marginSide = marginSide / 2;
			marginHeight = marginHeight / 2;
		}
		
		int size = parent.getLayout(mode).height - marginHeight * 2;
		if(listSize > 1) {
			// The leftover width is shared between the gaps. Example: mode 0, three slots, width
			// 720, height 100 gives side 54, size 80 and gap (720 - 108 - 240) / 2 = 186, so index
			// 1 sits at x = 320. With one slot the default gap of 160 stays, but it is multiplied
			// by index 0.
			marginInner = (pWidth - marginSide * 2 - size * listSize) / (listSize - 1);
		}
		
		rect.x = marginSide + size * index + marginInner * index;
		rect.y = marginHeight;
		rect.width = size;
		rect.height = size;
		
		return rect;
	}
	
	/**
	 * Keeps only FooterItem children, in child order. FooterMoreButton nodes are skipped because
	 * they do not extend FooterItem.
	 */
	public static List<FooterItem> getFooterItems(final FrameNode parent) {
		List<FooterItem> footerItems = new ArrayList<>();
		List<FrameNode> children = parent.getChildrenArray();
		
		for(FrameNode child : children) {
			if(child instanceof FooterItem) {
				footerItems.add((FooterItem)child);
			}
		}
		
		return footerItems;
	}
	
	public int getIndex() {
		return getItem().index;
	}
	
	public int getSize() {
		return getItem().size;
	}
	
	public void setSizeIndex(int size, int index) {
		getItem().size = size;
		getItem().index = index;
	}

	/**
	 * Every change event also marks the node dirty, including the ones the icon getters fire when
	 * they clear a missing file.
	 */
	public void firePropertyChange(final String propName, final Object old, final Object cur) {
		super.firePropertyChange(propName, old, cur);
		setDirty();
	}

	/**
	 * The parent must be a Footer, or the cast throws ClassCastException.
	 */
	public int getFooterStyle() {
		return ((Footer)getParent()).getFooterStyle();
	}
}
