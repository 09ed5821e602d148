/*
 * Holds the appearance settings shared by header and footer items. These are the bar's text,
 * background bitmap and color, plus color, opacity and text color for buttons and items in the
 * disabled, highlighted, normal, pressed and selected states. FOOTER_INFO extends this class, and
 * its copy calls this copy before it rebuilds its own lists, so one call chain copies the whole
 * object. getCopy creates a default instance and lets copy overwrite it field by field from the
 * source.
 */
package com.sybebex.ide.resource.resinfo;

public class HEADERFOOTER_INFO extends ITEM_INFO implements FrameConst {
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public HEADERFOOTER_INFO getCopy() {
		// getCopy always builds a HEADERFOOTER_INFO. FOOTER_INFO overrides getCopy, so copying a
		// footer keeps its own type.
		final HEADERFOOTER_INFO copy = new HEADERFOOTER_INFO();
		copy.copy(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		// ITEM_INFO state is copied before the fields declared here.
		super.copy(itemInfo);
		
		// The cast accepts subclasses such as FOOTER_INFO. Any other ITEM_INFO type throws
		// ClassCastException here, after super.copy has already run.
		final HEADERFOOTER_INFO src = (HEADERFOOTER_INFO)itemInfo;

		itemText						= src.itemText;
		backgroundBitmapPath			= src.backgroundBitmapPath;
		headerFooterColor				= src.headerFooterColor;
		headerFooterColorOpacity		= src.headerFooterColorOpacity;

		// Each state block copies the button color, opacity and text color, then the item color,
		// opacity and text color, in the same order as the field declarations.
		disabledButtonColor				= src.disabledButtonColor;
		disabledButtonColorOpacity		= src.disabledButtonColorOpacity;
		disabledButtonTextColor			= src.disabledButtonTextColor;
		disabledItemColor				= src.disabledItemColor;
		disabledItemColorOpacity		= src.disabledItemColorOpacity;
		disabledItemTextColor			= src.disabledItemTextColor;

		highlightedButtonColor			= src.highlightedButtonColor;
		highlightedButtonColorOpacity	= src.highlightedButtonColorOpacity;
		highlightedButtonTextColor		= src.highlightedButtonTextColor;
		highlightedItemColor			= src.highlightedItemColor;
		highlightedItemColorOpacity		= src.highlightedItemColorOpacity;
		highlightedItemTextColor		= src.highlightedItemTextColor;

		normalButtonColor				= src.normalButtonColor;
		normalButtonColorOpacity		= src.normalButtonColorOpacity;
		normalButtonTextColor			= src.normalButtonTextColor;
		normalItemColor					= src.normalItemColor;
		normalItemColorOpacity			= src.normalItemColorOpacity;
		normalItemTextColor				= src.normalItemTextColor;

		pressedButtonColor				= src.pressedButtonColor;
		pressedButtonColorOpacity		= src.pressedButtonColorOpacity;
		pressedButtonTextColor			= src.pressedButtonTextColor;
		pressedItemColor				= src.pressedItemColor;
		pressedItemColorOpacity			= src.pressedItemColorOpacity;
		pressedItemTextColor			= src.pressedItemTextColor;

		// The selected state has item fields but no button fields, so it copies three values
		// instead of six.
		selectedItemColor				= src.selectedItemColor;
		selectedItemColorOpacity		= src.selectedItemColorOpacity;
		selectedItemTextColor			= src.selectedItemTextColor;
	}

	/**
	 * Constructor
	 */
	public HEADERFOOTER_INFO() {
		super();
	}
	
	public String					itemText					= "";
	public String					backgroundBitmapPath		= "";
	public String					headerFooterColor			= "Default";
	/**
	 * Every opacity field defaults to 100 and every color field to "Default", so an unedited
	 * object holds the same values in all states.
	 */
	public int						headerFooterColorOpacity	= 100;

	public String					disabledButtonColor			= "Default";
	public int						disabledButtonColorOpacity	= 100;
	public String					disabledButtonTextColor		= "Default";
	public String					disabledItemColor			= "Default";
	public int						disabledItemColorOpacity	= 100;
	public String					disabledItemTextColor		= "Default";

	public String					highlightedButtonColor			= "Default";
	public int						highlightedButtonColorOpacity	= 100;
	public String					highlightedButtonTextColor		= "Default";
	public String					highlightedItemColor			= "Default";
	public int						highlightedItemColorOpacity		= 100;
	public String					highlightedItemTextColor		= "Default";

	public String					normalButtonColor			= "Default";
	public int						normalButtonColorOpacity	= 100;
	public String					normalButtonTextColor		= "Default";
	public String					normalItemColor				= "Default";
	public int						normalItemColorOpacity		= 100;
	public String					normalItemTextColor			= "Default";

	public String					pressedButtonColor			= "Default";
	public int						pressedButtonColorOpacity	= 100;
	public String					pressedButtonTextColor		= "Default";
	public String					pressedItemColor			= "Default";
	public int						pressedItemColorOpacity		= 100;
	public String					pressedItemTextColor		= "Default";

	public String					selectedItemColor			= "Default";
	public int						selectedItemColorOpacity	= 100;
	public String					selectedItemTextColor		= "Default";
}
