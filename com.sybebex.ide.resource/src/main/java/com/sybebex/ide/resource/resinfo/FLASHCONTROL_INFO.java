package com.sybebex.ide.resource.resinfo;

//*****************************************
// Flash Control Info
//*****************************************
public class FLASHCONTROL_INFO extends ITEM_INFO implements FrameConst {
	/**
	 * Copy constructor.
	 * 
	 * @param src Source.
	 */
	public FLASHCONTROL_INFO(final FLASHCONTROL_INFO src) {
		// The initializers run before copy(), so unassigned fields keep their defaults.
		this();
		copy(src);
	}
	
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public FLASHCONTROL_INFO getCopy() {
		final FLASHCONTROL_INFO copy = new FLASHCONTROL_INFO(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		// The cast throws ClassCastException when itemInfo is not a FLASHCONTROL_INFO.
		super.copy(itemInfo);
		
		final FLASHCONTROL_INFO src = (FLASHCONTROL_INFO)itemInfo;

		itemText					= src.itemText;
		repeatMode					= src.repeatMode;
		localFilePath				= src.localFilePath;
		urlFilePath					= src.urlFilePath;
		quality						= src.quality;
		bgColor						= src.bgColor;
		bgColorOpacity				= src.bgColorOpacity;
		
		copyStyle(src);
	}

	/**
	 * Constructor
	 */
	public FLASHCONTROL_INFO() {
		super();
	}
	
	public String					itemText			= "";
	/**
	 * Defaults to the first entry of cszRepeatMode. quality likewise defaults to the first entry
	 * of cszQuality.
	 */
	public String					repeatMode			= cszRepeatMode[0];
	public String					localFilePath		= "";
	public String					urlFilePath			= "";
	public String					quality				= cszQuality[0];
	public String					bgColor				= "Default";
	/**
	 * Defaults to 0, whereas the edit area's opacities default to 100.
	 */
	public int						bgColorOpacity		= 0;
}
