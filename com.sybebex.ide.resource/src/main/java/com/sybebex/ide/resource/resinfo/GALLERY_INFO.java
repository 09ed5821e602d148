package com.sybebex.ide.resource.resinfo;

//*****************************************
// Gallery Control Info
//*****************************************
public class GALLERY_INFO extends ITEM_INFO implements FrameConst {
	/**
	 * Copy constructor.
	 * 
	 * @param src Source.
	 */
	public GALLERY_INFO(final GALLERY_INFO src) {
		// The initializers run first, and then copy() overwrites them.
		this();
		copy(src);
	}
	
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public GALLERY_INFO getCopy() {
		final GALLERY_INFO copy = new GALLERY_INFO(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		// The cast throws ClassCastException when itemInfo is not a GALLERY_INFO.
		super.copy(itemInfo);
		
		final GALLERY_INFO src = (GALLERY_INFO)itemInfo;

		bgColor							= src.bgColor;
		bgColorOpacity					= src.bgColorOpacity;
		bitmapPathOfEmptyGallery		= src.bitmapPathOfEmptyGallery;
		slideShowAnimation				= src.slideShowAnimation;
		slideShowAnimationDuration		= src.slideShowAnimationDuration;
		slideShowViewDuration			= src.slideShowViewDuration;
		textOfEmptyGallery				= src.textOfEmptyGallery;
		zoomingEnabled					= src.zoomingEnabled;
		
		// Style data is copied after the gallery's own fields.
		copyStyle(src);
	}

	/**
	 * Constructor
	 */
	public GALLERY_INFO() {
		super();
	}
	
	public String					bgColor								= "Default";
	/**
	 * The background opacity defaults to 0, not 100.
	 */
	public int						bgColorOpacity						= 0;
	public String					bitmapPathOfEmptyGallery			= "";
	public String					slideShowAnimation					= "";
	/**
	 * slideShowAnimationDuration defaults to 3000 and slideShowViewDuration to 10.
	 */
	public int						slideShowAnimationDuration			= 3000;
	public int						slideShowViewDuration				= 10;
	public String					textOfEmptyGallery					= "";
	/**
	 * Defaults to the first entry of BOOL.
	 */
	public String					zoomingEnabled						= BOOL[0];
}
