package com.sybebex.ide.resource.resinfo;

/**
 * The list controls (List, IconList, GroupedList, ExpandableList, CustomList and the slidable
 * lists): background, empty-list text and its colour, item geometry and the item format.
 */
public class LIST_INFO extends ITEM_INFO implements FrameConst {
	public String itemText = "";
	public String bgColor = "Default";
	public int bgColorOpacity = 100;
	public String colorOfEmptyListText = "Default";
	public String textOfEmptyList = "";
	public String listItemFormat = "LIST_ITEM_SINGLE_TEXT";
	public int line1Height = 0;
	public int line2Height = 0;
	public int colume1Width = 0;
	public int colume2Width = 0;
	public int itemWidth = 0;
	public int itemHeight = 0;

	public LIST_INFO() {
	}

	public LIST_INFO getCopy() {
		LIST_INFO info = new LIST_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		LIST_INFO src = (LIST_INFO) source;
		itemText = src.itemText;
		bgColor = src.bgColor;
		bgColorOpacity = src.bgColorOpacity;
		colorOfEmptyListText = src.colorOfEmptyListText;
		textOfEmptyList = src.textOfEmptyList;
		listItemFormat = src.listItemFormat;
		line1Height = src.line1Height;
		line2Height = src.line2Height;
		colume1Width = src.colume1Width;
		colume2Width = src.colume2Width;
		itemWidth = src.itemWidth;
		itemHeight = src.itemHeight;
		copyStyle(src);
	}
}
