package com.sybebex.ide.resource.resinfo;

import java.util.ArrayList;

/**
 * Adds the footer style, its items and its buttons to the shared header/footer colour set.
 */
public class FOOTER_INFO extends HEADERFOOTER_INFO {
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public FOOTER_INFO getCopy() {
		final FOOTER_INFO copy = new FOOTER_INFO();
		copy.copy(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		// This copies HEADERFOOTER_INFO's fields, and that class in turn copies ITEM_INFO's
		// fields.
		super.copy(itemInfo);
		
		final FOOTER_INFO src = (FOOTER_INFO)itemInfo;

		footerStyle = src.footerStyle;

		// The existing list object is reused when present. Afterwards the list is never null: it
		// is empty when the source list is null or empty.
		if (footerItemList == null) { 
			footerItemList = new ArrayList<FOOTERITEM_INFO>();
		} 
		else {
			footerItemList.clear();
		}

		if (src.footerItemList != null) {
			for(final FOOTERITEM_INFO item : src.footerItemList) {
				// Each item is added as its own copy, so the two lists share no entries.
				footerItemList.add(item.getCopy());
			}
		}

		if (buttonList == null) { 
			buttonList = new ArrayList<BUTTONITEM_INFO>();
		} else {
			buttonList.clear();
		}

		if (src.buttonList != null) {
			for(final BUTTONITEM_INFO item : src.buttonList) {
				buttonList.add(item.getCopy());
			}
		}

		if (src.backButton != null) {
			backButton = src.backButton.getCopy();
		} else {
			backButton = null;
		}
		
		showBackButton = src.showBackButton;
	}

	/**
	 * Constructor
	 */
	public FOOTER_INFO() {
		super();
	}
	
	/**
	 * Defaults to the fifth entry of cszFooterStyle.
	 */
	public String					footerStyle				= FOOTER_INFO.cszFooterStyle[4];
	public ArrayList<FOOTERITEM_INFO> footerItemList		= new ArrayList<FOOTERITEM_INFO>();
	public ArrayList<BUTTONITEM_INFO> buttonList			= new ArrayList<BUTTONITEM_INFO>();
	public BACKBUTTON_INFO			backButton;
	/**
	 * This has no initializer and is null until it is set or copied. backButton is the same.
	 */
	public String					showBackButton;
}
