package com.sybebex.ide.resource.resinfo;

//*****************************************
// Grouped List View Info
//*****************************************
public class GROUPEDLISTVIEW_INFO extends ITEM_INFO implements FrameConst {
	public String itemDividerColor = "Default";
	public String itemDivider = BOOL[0];
	public String fastScroll = BOOL[1];
	public String sweepEnabled = BOOL[1];

	/**
	 * Copy constructor.
	 * 
	 * @param src Source.
	 */
	public GROUPEDLISTVIEW_INFO(final GROUPEDLISTVIEW_INFO src) {
		// The initializers run before copy(), so fields that copy() does not assign keep their
		// defaults.
		this();
		copy(src);
	}
	
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public GROUPEDLISTVIEW_INFO getCopy() {
		final GROUPEDLISTVIEW_INFO copy = new GROUPEDLISTVIEW_INFO(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(final ITEM_INFO itemInfo) {
		// The cast throws ClassCastException when itemInfo is not a GROUPEDLISTVIEW_INFO.
		super.copy(itemInfo);
		
		final GROUPEDLISTVIEW_INFO src = (GROUPEDLISTVIEW_INFO)itemInfo;
		this.itemDividerColor = src.itemDividerColor;
		this.itemDivider = src.itemDivider;
		this.fastScroll = src.fastScroll;
		this.sweepEnabled = src.sweepEnabled;

		bgColor									= src.bgColor;
		bgColorOpacity							= src.bgColorOpacity;
		bitmapPathOfEmptyList					= src.bitmapPathOfEmptyList;
		sectionColor							= src.sectionColor;
		textColorOfEmptyList					= src.textColorOfEmptyList;
		textOfEmptyList							= src.textOfEmptyList;
		
		// Style data is copied after the list's own fields.
		copyStyle(src);
	}

	/**
	 * Constructor
	 */
	public GROUPEDLISTVIEW_INFO() {
		super();
	}
	
	public String					bgColor									= "Default";
	/**
	 * Defaults to 0, unlike the 100 used for the header/footer opacities.
	 */
	public int						bgColorOpacity							= 0;
	public String					bitmapPathOfEmptyList				= "";
	public String					sectionColor								= "Default";
	public String					textColorOfEmptyList						= "Default";
	public String					textOfEmptyList								= "";
}
