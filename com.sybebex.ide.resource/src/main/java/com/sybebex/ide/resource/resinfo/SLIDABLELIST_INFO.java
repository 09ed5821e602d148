package com.sybebex.ide.resource.resinfo;

/**
 * Slidable list: a list with a background style, an item divider and fast scroll.
 */
public class SLIDABLELIST_INFO extends LIST_INFO implements FrameConst {
	public String bgStyle = cszBgStyle[0];
	public String itemDivider = BOOL[0];
	public String fastScroll = BOOL[1];

	public SLIDABLELIST_INFO() {
		type = 29;
	}

	public SLIDABLELIST_INFO getCopy() {
		SLIDABLELIST_INFO info = new SLIDABLELIST_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		SLIDABLELIST_INFO src = (SLIDABLELIST_INFO) source;
		bgStyle = src.bgStyle;
		itemDivider = src.itemDivider;
		fastScroll = src.fastScroll;
	}
}
