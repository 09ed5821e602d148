/*
 * Keeps an overlay panel's text, title, background color and opacity. The copy constructor and
 * getCopy build a new instance, then copy overwrites the superclass fields and these four.
 */
package com.sybebex.ide.resource.resinfo;

public class OVERLAYPANEL_INFO extends ITEM_INFO implements FrameConst {
	public String itemText = "";
	public String title = "";
	public String bgColor = "Default";
	/**
	 * Defaults to 100, while PANEL_INFO starts at 0.
	 */
	public int bgColorOpacity = 100;
	
	public OVERLAYPANEL_INFO() {

	}
	
	public OVERLAYPANEL_INFO(OVERLAYPANEL_INFO source) {
		this();
		copy(source);
	}
	
	public OVERLAYPANEL_INFO getCopy() {
		return new OVERLAYPANEL_INFO(this);
	}
	
	/**
	 * Throws ClassCastException unless the argument is an OVERLAYPANEL_INFO.
	 */
	public void copy(ITEM_INFO itemInfo) {
		// The superclass fields are copied before the cast, so a wrong argument type leaves them
		// already overwritten.
		super.copy(itemInfo);
		
		OVERLAYPANEL_INFO info = (OVERLAYPANEL_INFO)itemInfo;
		
		this.itemText = info.itemText;
		this.title = info.title;
		this.bgColor = info.bgColor;
		this.bgColorOpacity = info.bgColorOpacity;
	}
		
}
