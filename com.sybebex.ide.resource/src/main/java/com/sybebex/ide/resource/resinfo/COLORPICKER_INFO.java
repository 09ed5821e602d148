/*
 * Adds item text to the ITEM_INFO fields; the copy constructor and getCopy both go through copy,
 * which calls ITEM_INFO's copy before taking itemText.
 */
package com.sybebex.ide.resource.resinfo;

public class COLORPICKER_INFO extends ITEM_INFO implements FrameConst {
	
	public String itemText = "";
	
	public COLORPICKER_INFO() {
		super();
	}

	public COLORPICKER_INFO(COLORPICKER_INFO imp) {
		this();
		copy(imp);
	}

	public COLORPICKER_INFO getCopy(){
		return new COLORPICKER_INFO(this);
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		
		COLORPICKER_INFO src = (COLORPICKER_INFO)source;
		itemText = src.itemText;
		
	}
}
