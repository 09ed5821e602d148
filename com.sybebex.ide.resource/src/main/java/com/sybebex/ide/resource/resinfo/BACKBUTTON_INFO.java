/*
 * Holds back-button properties beyond those of ITEM_INFO; getCopy builds a blank instance and copy
 * overwrites each field from the source.
 */
package com.sybebex.ide.resource.resinfo;

/**
 * This is the class of backbutton info.
 */
public class BACKBUTTON_INFO extends ITEM_INFO implements FrameConst{

	public String text = "";
	public int actionId = 0;
	public String buttonType = "";
	public String normalBitmapPath ="";
	public int index;
	public int size;

	public BACKBUTTON_INFO() {
		super();
	}

	public BACKBUTTON_INFO getCopy(){
		BACKBUTTON_INFO imp = new BACKBUTTON_INFO();
		imp.copy(this);
		return imp;
	}

	@Override
	public void copy(ITEM_INFO source){
		super.copy(source);
		// Any source that is not a BACKBUTTON_INFO makes this cast throw ClassCastException.
		BACKBUTTON_INFO src = (BACKBUTTON_INFO)source;
		this.text = src.text;
		this.actionId = src.actionId;
		this.buttonType = src.buttonType;
		this.normalBitmapPath = src.normalBitmapPath;
		this.index = src.index;
		this.size = src.size;
	}
}
