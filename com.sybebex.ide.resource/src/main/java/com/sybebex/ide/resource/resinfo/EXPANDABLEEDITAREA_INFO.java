/*
 * Holds the editable property values of an expandable edit area item and duplicates them between
 * instances. Construction runs the field initializers to set defaults. The copy constructor then
 * calls copy, which first lets ITEM_INFO copy its own state, then overwrites every field declared
 * here from the source, and ends with copyStyle. getCopy builds its result through the copy
 * constructor, so both ways of copying share one path.
 */
package com.sybebex.ide.resource.resinfo;

public class EXPANDABLEEDITAREA_INFO extends ITEM_INFO implements FrameConst {
	/**
	 * Copy constructor.
	 * 
	 * @param src Source.
	 */
	public EXPANDABLEEDITAREA_INFO(EXPANDABLEEDITAREA_INFO src) {
		// this() runs the field initializers before copy, so each default is set first and then
		// overwritten by the source's value.
		this();
		copy(src);
	}
	
	/**
	 * Get the copy of an item class object
	 * 
	 * @return The copied item class object
	 */
	public EXPANDABLEEDITAREA_INFO getCopy() {
		EXPANDABLEEDITAREA_INFO copy = new EXPANDABLEEDITAREA_INFO(this);
		
		return copy;
	}
	
	/**
	 * Copy an item info class object
	 * 
	 * @param itemInfo An object of a class extended from ITEM_INFO
	 */
	public void copy(ITEM_INFO itemInfo) {
		// The base-class state is copied before the fields assigned below.
		super.copy(itemInfo);
		
		// If itemInfo is any other ITEM_INFO subclass, this cast throws ClassCastException. By
		// then super.copy has already changed the base state, but no field here has been assigned
		// yet.
		final EXPANDABLEEDITAREA_INFO src = (EXPANDABLEEDITAREA_INFO)itemInfo;

		// Assignment shares the source's String references. Strings are immutable, so sharing them
		// cannot tie later changes in one object to the other.
		style			= src.style;
		keypadStyle		= src.keypadStyle;
		titleStyle		= src.titleStyle;

		disabledColor					= src.disabledColor;
		disabledColorOpacity			= src.disabledColorOpacity;
		disabledTextColor				= src.disabledTextColor;
		disabledTitleTextColor			= src.disabledTitleTextColor;
		guideText						= src.guideText;
		guideTextColor					= src.guideTextColor;
		highlightedColor				= src.highlightedColor;
		highlightedColorOpacity			= src.highlightedColorOpacity;
		highlightedTextColor			= src.highlightedTextColor;
		highlightedTitleTextColor		= src.highlightedTitleTextColor;
		horizontalMargin				= src.horizontalMargin;
		keypadAction					= src.keypadAction;
		limitLength						= src.limitLength;
		linkTextColor					= src.linkTextColor;
		lowercaseMode					= src.lowercaseMode;
		maxLines						= src.maxLines;
		normalColor						= src.normalColor;
		normalColorOpacity				= src.normalColorOpacity;
		normalTextColor					= src.normalTextColor;
		normalTitleTextColor			= src.normalTitleTextColor;
		normalTokenColor				= src.normalTokenColor;
		pressedColor					= src.pressedColor;
		pressedColorOpacity				= src.pressedColorOpacity;
		pressedTitleTextColor			= src.pressedTitleTextColor;
		selectedTokenColor				= src.selectedTokenColor;
		text							= src.text;
		textSize						= src.textSize;
		tokenTextColor					= src.tokenTextColor;
		verticalMargin					= src.verticalMargin;
		autoResizing					= src.autoResizing;
		disabledBGBitmapPath			= src.disabledBGBitmapPath;
		highlightedBGBitmapPath			= src.highlightedBGBitmapPath;
		normalBGBitmapPath				= src.normalBGBitmapPath;
		pressedBGBitmapPath				= src.pressedBGBitmapPath;
		
		// copyStyle is called last and receives the same source object, after every field of this
		// class has been assigned.
		copyStyle(src);
	}

	/**
	 * Constructor
	 */
	public EXPANDABLEEDITAREA_INFO() {
		super();
	}
	
	/**
	 * Unlike the other fields, style has no initializer. A freshly constructed object holds null
	 * here until copy or a caller sets it.
	 */
	public String								style;
	public String								keypadStyle					= "KEYPAD_STYLE_NORMAL";
	public String								titleStyle					= "EXPANDABLE_EDIT_AREA_TITLE_STYLE_NONE";
	public String								disabledBGBitmapPath		= "";
	public String								disabledColor				= "Default";
	/**
	 * Each state's opacity defaults to 100, while its color names default to "Default".
	 */
	public int									disabledColorOpacity		= 100;
	public String								disabledTextColor			= "Default";
	public String								disabledTitleTextColor		= "Default";
	public String								guideText					= "";
	public String								guideTextColor				= "Default";
	public String								highlightedBGBitmapPath		= "";
	public String								highlightedColor			= "Default";
	public int									highlightedColorOpacity		= 100;
	public String								highlightedTextColor		= "Default";
	public String								highlightedTitleTextColor	= "Default";
	public int									horizontalMargin			= 0;
	public String								keypadAction				= "KEYPAD_ACTION_ENTER";
	public int									limitLength					= 2048;
	public String								linkTextColor				= "Default";
	/**
	 * lowercaseMode and autoResizing take their default from index 1 of the BOOL table in
	 * FrameConst and are stored as Strings, not booleans.
	 */
	public String								lowercaseMode				= BOOL[1];
	public int									maxLines					= 10;
	public String								normalBGBitmapPath			= "";
	public String								normalColor					= "Default";
	public int									normalColorOpacity			= 100;
	public String								normalTextColor				= "Default";
	public String								normalTitleTextColor		= "Default";
	public String								normalTokenColor			= "Default";
	public String								pressedBGBitmapPath			= "";
	public String								pressedColor				= "Default";
	public int									pressedColorOpacity			= 100;
	public String								pressedTitleTextColor		= "Default";
	public String								selectedTokenColor			= "Default";
	public String								text						= "";
	public int									textSize					= 0;
	public String								tokenTextColor				= "Default";
	public int									verticalMargin				= 0;
	public String								autoResizing				= BOOL[1];
}
