package com.sybebex.ide.resource.resinfo;

/**
 * Each item is copied into a fresh instance through getCopy() when FOOTER_INFO is copied.
 */
public class FOOTERITEM_INFO extends ITEM_INFO implements FrameConst {
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public FOOTERITEM_INFO getCopy() {
		final FOOTERITEM_INFO copy = new FOOTERITEM_INFO();
		copy.copy(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		// index and size are not assigned here, so the target keeps its own values for them. A
		// copy made by getCopy() therefore has index and size of 0.
		super.copy(itemInfo);
		
		final FOOTERITEM_INFO src = (FOOTERITEM_INFO)itemInfo;

		text						= src.text;
		actionId					= src.actionId;
		buttonType					= src.buttonType;
		disabledIconPath			= src.disabledIconPath;
		highlightedIconPath			= src.highlightedIconPath;
		normalIconPath				= src.normalIconPath;
		pressedIconPath				= src.pressedIconPath;
		selectedIconPath			= src.selectedIconPath;
	}

	/**
	 * Constructor
	 */
	public FOOTERITEM_INFO() {
		super();
	}
	
	public String					text						= "";
	public int						actionId					= 0;
	public String					buttonType					= "";
	public String					disabledIconPath			= "";
	public String					highlightedIconPath			= "";
	public String					normalIconPath				= "";
	public String					pressedIconPath				= "";
	public String					selectedIconPath			= "";
	public int						index						= 0;
	public int						size						= 0;
}
