/*
 * Holds a button item's text, action id, type, per-state icon and background bitmap paths, style
 * and position on top of ITEM_INFO; getCopy makes a default instance and copy then replaces each
 * of these fields from the source.
 */
package com.sybebex.ide.resource.resinfo;

/**
 * This is the class of buttonitem info.
 */
public class BUTTONITEM_INFO extends ITEM_INFO implements FrameConst{

	public String text = "";
	public int actionId = 0;
	public String buttonType = "";

	public String disabledIconPath = "";
	public String highlightedIconPath = "";
	public String normalIconPath ="";
	public String pressedIconPath ="";

	/**
	 * Style and position start from entries of the FrameConst tables, so a fresh item carries
	 * those values until copy or a caller overrides them.
	 */
	public String style = cszButtonItemStyle[1];
	public String position = cszButtonItemPosition[0];

	public String normalBGBitmapPath = "";
	public String pressedBGBitmapPath ="";
	public String highlightedBGBitmapPath = "";
	public String disabledBGBitmapPath = "";

	public BUTTONITEM_INFO() {
		super();
	}

	public BUTTONITEM_INFO getCopy(){
		BUTTONITEM_INFO imp = new BUTTONITEM_INFO();
		imp.copy(this);
		return imp;
	}

	@Override
	public void copy(ITEM_INFO source){
		super.copy(source);
		// Passing any other ITEM_INFO subclass makes this cast throw ClassCastException.
		BUTTONITEM_INFO src = (BUTTONITEM_INFO)source;
		this.text = src.text;
		this.actionId = src.actionId;
		this.buttonType = src.buttonType;
		this.disabledIconPath = src.disabledIconPath;
		this.highlightedIconPath = src.highlightedIconPath;
		this.normalIconPath = src.normalIconPath;
		this.pressedIconPath = src.pressedIconPath;
		this.style = src.style;
		this.position = src.position;
		this.normalBGBitmapPath = src.normalBGBitmapPath;
		this.pressedBGBitmapPath = src.pressedBGBitmapPath;
		this.highlightedBGBitmapPath = src.highlightedBGBitmapPath;
		this.disabledBGBitmapPath = src.disabledBGBitmapPath;
	}
	
}
