/*
 * Holds a header item's text, action id, button type, and the bitmap and icon paths it uses.
 * getCopy duplicates these by making a default instance and calling copy on it, which overwrites
 * the fields after ITEM_INFO copies its own state.
 */
package com.sybebex.ide.resource.resinfo;

public class HEADERITEM_INFO extends ITEM_INFO implements FrameConst {
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public HEADERITEM_INFO getCopy() {
		final HEADERITEM_INFO copy = new HEADERITEM_INFO();
		copy.copy(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		super.copy(itemInfo);
		
		// A source of any other ITEM_INFO type throws ClassCastException here, after super.copy
		// has already run.
		final HEADERITEM_INFO src = (HEADERITEM_INFO)itemInfo;

		text							= src.text;
		actionId						= src.actionId;
		buttonType						= src.buttonType;
		normalBitmapPath				= src.normalBitmapPath;
		normalBGBitmapPath				= src.normalBGBitmapPath;
		pressedBGBitmapPath				= src.pressedBGBitmapPath;
		selectedBGBitmapPath			= src.selectedBGBitmapPath;
		highlightedBGBitmapPath			= src.highlightedBGBitmapPath;
		disabledBGBitmapPath			= src.disabledBGBitmapPath;
		disabledIconPath			= src.disabledIconPath;
		highlightedIconPath			= src.highlightedIconPath;
		normalIconPath				= src.normalIconPath;
		pressedIconPath				= src.pressedIconPath;
	}

	/**
	 * Constructor
	 */
	public HEADERITEM_INFO() {
		super();
	}
	
	public String					text								= "";
	public int						actionId							= 0;
	public String					buttonType							= "";
	public String					normalBitmapPath					= "";
	/**
	 * copy never assigns index or size, so a copy made by getCopy keeps 0 for both, whatever the
	 * source holds.
	 */
	public int						index								= 0;
	public int						size								= 0;
	public String					normalBGBitmapPath					= "";
	public String					pressedBGBitmapPath					= "";
	public String					selectedBGBitmapPath				= "";
	public String					highlightedBGBitmapPath				= "";
	public String					disabledBGBitmapPath				= "";
	public String					disabledIconPath			= "";
	public String					highlightedIconPath			= "";
	public String					normalIconPath				= "";
	public String					pressedIconPath				= "";
}
