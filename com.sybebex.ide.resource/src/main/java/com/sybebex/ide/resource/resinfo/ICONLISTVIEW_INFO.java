/*
 * Stores the editable properties of an icon list view: background, empty-list text and bitmap,
 * item bitmap size, spacing, alignment, text colors, scroll direction and flags. Values are plain
 * strings and ints, many preset to named constants or "Default" until assigned. The copy
 * constructor and getCopy both route through copy, which runs the parent copy, takes over every
 * field declared here and finishes with copyStyle.
 */
package com.sybebex.ide.resource.resinfo;

public class ICONLISTVIEW_INFO extends ITEM_INFO implements FrameConst {
	public String backgroundBitmapPath = "";
	public String bgColor = "Default";
	public int bgColorOpacity = 0;
	public String bitmapPathOfEmptyList = "";
	public String checkBoxPosition = "ICON_LIST_VIEW_CHECK_BOX_POSITION_TOP_RIGHT";
	public String highlightedItemTextColor = "Default";
	public int itemBitmapHeight = 100; 
	public int itemBitmapWidth = 100;
	public String itemBorderStyle = "ICON_LIST_VIEW_ITEM_BORDER_STYLE_SHADOW";
	public String itemHorizontalAlignment = "ALIGNMENT_CENTER";
	public int itemHorizontalSpacing = 2; 
	public String itemTextHorizontalAlignment = "ALIGNMENT_CENTER";
	/**
	 * Left at the int default of 0 unless copy or a caller sets it, unlike the sized fields around
	 * it, which start at 100 or 2.
	 */
	public int itemTextSize;	
	public String itemTextVerticalAlignment = "ICON_LIST_VIEW_ITEM_TEXT_VERTICAL_ALIGNMENT_INSIDE_BOTTOM";
	public String itemVerticalAlignment = "ALIGNMENT_MIDDLE";
	public int itemVerticalSpacing = 2;	
	public String normalItemTextColor = "Default";
	public String pressedItemTextColor = "Default";
	public String scrollDirection = "ICON_LIST_VIEW_SCROLL_DIRECTION_VERTICAL";	
	public String textColorOfEmptyList = "Default";
	public String textOfEmptyList = "";
	public String touchAnimationEnabled = BOOL[0];
	
	public ICONLISTVIEW_INFO() {
		
	}
	
	public ICONLISTVIEW_INFO(ICONLISTVIEW_INFO source) {
		this();
		copy(source);
	}	
	
	public ICONLISTVIEW_INFO getCopy() {
		return new ICONLISTVIEW_INFO(this);
	}
	
	/**
	 * The cast throws ClassCastException when itemInfo is a different ITEM_INFO subtype, so
	 * callers must pass an ICONLISTVIEW_INFO. Strings are immutable and the rest are primitives,
	 * so plain assignment leaves the two objects independent.
	 */
	public void copy(ITEM_INFO itemInfo) {
		super.copy(itemInfo);		
		
		ICONLISTVIEW_INFO info = (ICONLISTVIEW_INFO)itemInfo; 
		
		this.backgroundBitmapPath = info.backgroundBitmapPath;
		this.bgColor = info.bgColor;
		this.bgColorOpacity = info.bgColorOpacity;
		this.bitmapPathOfEmptyList = info.bitmapPathOfEmptyList;
		this.checkBoxPosition = info.checkBoxPosition;
		this.highlightedItemTextColor = info.highlightedItemTextColor;
		this.itemBitmapHeight = info.itemBitmapHeight;
		this.itemBitmapWidth = info.itemBitmapWidth;
		this.itemBorderStyle = info.itemBorderStyle;
		this.itemHorizontalAlignment = info.itemHorizontalAlignment;
		this.itemHorizontalSpacing = info.itemHorizontalSpacing;
		this.itemTextHorizontalAlignment = info.itemTextHorizontalAlignment;
		this.itemTextSize = info.itemTextSize;
		this.itemTextVerticalAlignment = info.itemTextVerticalAlignment;		
		this.itemVerticalAlignment = info.itemVerticalAlignment;
		this.itemVerticalSpacing = info.itemVerticalSpacing;
		this.normalItemTextColor = info.normalItemTextColor;
		this.pressedItemTextColor = info.pressedItemTextColor;
		this.scrollDirection = info.scrollDirection;
		this.textColorOfEmptyList = info.textColorOfEmptyList;
		this.textOfEmptyList = info.textOfEmptyList;
		this.touchAnimationEnabled = info.touchAnimationEnabled;
		
		this.copyStyle(info);
	}
}
