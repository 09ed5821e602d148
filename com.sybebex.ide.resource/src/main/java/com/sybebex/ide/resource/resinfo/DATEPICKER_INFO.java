/*
 * Adds item text and a title to the ITEM_INFO fields; the copy constructor and getCopy both go
 * through copy, which calls ITEM_INFO's copy before taking these two strings.
 */
package com.sybebex.ide.resource.resinfo;

public class DATEPICKER_INFO extends ITEM_INFO implements FrameConst{
	
	public String itemText = "";
	public String title = "";
	
	public DATEPICKER_INFO() {
		super();
	}

	public DATEPICKER_INFO(DATEPICKER_INFO imp) {
		this();
		copy(imp);
	}

	public DATEPICKER_INFO getCopy(){
		return new DATEPICKER_INFO(this);
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		
		DATEPICKER_INFO src = (DATEPICKER_INFO)source;
		itemText = src.itemText;
		title = src.title;

	}
}
