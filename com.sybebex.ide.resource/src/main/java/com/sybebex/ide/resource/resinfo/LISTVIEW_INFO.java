/*
 * Keeps a list view's divider, fast scroll and sweep flags, its background color and opacity, and
 * the text and bitmap shown when the list is empty. getCopy goes through the copy constructor to
 * copy, which applies the parent copy, then these fields, then copyStyle.
 */
package com.sybebex.ide.resource.resinfo;

public class LISTVIEW_INFO extends ITEM_INFO implements FrameConst {
	public String itemDividerColor = "Default";
	public String itemDivider = BOOL[0];
	public String fastScroll = BOOL[1];
	public String sweepEnabled = BOOL[1];

	public String bgColor = "Default";
	public int bgColorOpacity = 0;
	public String bitmapPathOfEmptyList = "";
	public String textColorOfEmptyList = "Default";
	public String textOfEmptyList = "";
		
	public LISTVIEW_INFO() {

	}
	
	public LISTVIEW_INFO(LISTVIEW_INFO source) {
		this();
		copy(source);
	}
	
	public LISTVIEW_INFO getCopy() {
		return new LISTVIEW_INFO(this);
	}
	
	/**
	 * Throws ClassCastException unless itemInfo is a LISTVIEW_INFO.
	 */
	public void copy(ITEM_INFO itemInfo) {
		super.copy(itemInfo);
		
		LISTVIEW_INFO info = (LISTVIEW_INFO)itemInfo;
		this.itemDividerColor = info.itemDividerColor;
		this.itemDivider = info.itemDivider;
		this.fastScroll = info.fastScroll;
		this.sweepEnabled = info.sweepEnabled;
		
		this.bgColor = info.bgColor;
		this.bgColorOpacity = info.bgColorOpacity;
		this.bitmapPathOfEmptyList = info.bitmapPathOfEmptyList;
		this.textColorOfEmptyList = info.textColorOfEmptyList;
		this.textOfEmptyList = info.textOfEmptyList;
		
		this.copyStyle(info);
	}
}
