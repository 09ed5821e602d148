/*
 * Holds a panel's text, title, file name, background color and opacity, and a composite mode flag.
 * getCopy uses the copy constructor, which fills the new object through copy after the parent copy
 * has run.
 */
package com.sybebex.ide.resource.resinfo;

public class PANEL_INFO extends ITEM_INFO implements FrameConst {
	public String itemText = "";
	public String title = "";
	public String bgColor = "Default";
		public String fileName = "";
	public int bgColorOpacity = 0;
	public String compositeModeEnabled = BOOL[0];
	
	public PANEL_INFO() {

	}
	
	public PANEL_INFO(PANEL_INFO source) {
		this();
		copy(source);
	}
	
	public PANEL_INFO getCopy() {
		return new PANEL_INFO(this);
	}
	
	public void copy(ITEM_INFO itemInfo) {
		super.copy(itemInfo);
		
		PANEL_INFO info = (PANEL_INFO)itemInfo;
		
		this.itemText = info.itemText;
		this.title = info.title;
		this.bgColor = info.bgColor;
		this.fileName = info.fileName;
		this.bgColorOpacity = info.bgColorOpacity;
		this.compositeModeEnabled = info.compositeModeEnabled;
	}
		
}
