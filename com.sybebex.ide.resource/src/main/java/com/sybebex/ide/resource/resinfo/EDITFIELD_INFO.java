/*
 * Holds the settings of an edit field: guide and entered text, input and keypad options, a length
 * limit, title style, ellipsis position, clear-button and group settings, and margins. It also
 * holds per-state bitmap paths, colours and opacities. copy is the one duplication path, since
 * getCopy and the copy constructor both end in it. It takes the base fields through super.copy,
 * assigns each field declared here, and finally passes the source to copyStyle.
 */
package com.sybebex.ide.resource.resinfo;

public class EDITFIELD_INFO extends ITEM_INFO implements FrameConst{

	public String guideText = "";
	public String text = "";

	public String inputStyle = "";
	/**
	 * keypadEnabled and viewModeEnabled hold literal "TRUE" or "FALSE" strings, while
	 * lowercaseMode and showClearButton take their defaults from FrameConst.BOOL.
	 */
	public String keypadEnabled = "TRUE";
	/**
	 * limitLength starts at 100, and copy replaces it with the source's value.
	 */
	public int	limitLength = 100;
	public String titleStyle = "EDIT_FIELD_TITLE_STYLE_NONE";
	public String ellipsisPosition = "ELLIPSIS_POSITION_END";

	public String keypadAction = "KEYPAD_ACTION_ENTER";
	public String lowercaseMode = BOOL[1];
	public String textHorizontalAlignment = "ALIGNMENT_LEFT";
	public int textSize = 0;
	public String showClearButton = BOOL[1];
	/**
	 * groupStyle starts as the first entry of cszGroupStyle from FrameConst.
	 */
	public String groupStyle = cszGroupStyle[0];

	public String disabledBGBitmapPath = "";
	/**
	 * Colours are strings that each start as "Default", and the opacities below start at 100 for
	 * each state.
	 */
	public String disabledColor = "Default";
	public String disabledTextColor = "Default";
	public String guideTextColor = "Default";

	public String highlightedBGBitmapPath = "";
	public String highlightedColor = "Default";
	public String highlightedTextColor = "Default";
	public String linkTextColor = "Default";

	public String normalBGBitmapPath = "";
	public String normalColor = "Default";
	public String normalTextColor = "Default";
	public String pressedBGBitmapPath = "";
	public String pressedColor = "Default";

	public int	horizontalMargin = 0;
	public String titleTextColor = "Default";
	public int	verticalMargin = 0;
	public String viewModeEnabled = "FALSE";
	

	public int disabledColorOpacity = 100;
	public int highlightedColorOpacity = 100;
	public int normalColorOpacity = 100;
	public int pressedColorOpacity = 100;
	
	public EDITFIELD_INFO() {
		super();
	}

	/**
	 * this() sets the field defaults first. Because copy then assigns every field declared here, a
	 * default remains only where the source holds the same value.
	 */
	public EDITFIELD_INFO(EDITFIELD_INFO imp) {
		this();
		copy(imp);
	}

	/**
	 * Delegates to the copy constructor, which applies the defaults and then copy.
	 */
	public EDITFIELD_INFO getCopy(){
		return new EDITFIELD_INFO(this);
	}

	@Override
	public void copy(ITEM_INFO source){
		// Base ITEM_INFO fields are copied before the cast, so a source of the wrong type fails
		// only after those fields have been overwritten.
		super.copy(source);
		
		// Throws ClassCastException when source is not an EDITFIELD_INFO.
		EDITFIELD_INFO src = (EDITFIELD_INFO)source;
		// A new field must be assigned in this block, before copyStyle, to be carried into copies.
		this.guideText = src.guideText;
		this.text = src.text;
		this.inputStyle = src.inputStyle;
		this.limitLength = src.limitLength;
		this.keypadEnabled = src.keypadEnabled;
		this.titleStyle = src.titleStyle;
		this.ellipsisPosition = src.ellipsisPosition;
		this.keypadAction = src.keypadAction;
		this.lowercaseMode = src.lowercaseMode;
		this.textHorizontalAlignment = src.textHorizontalAlignment;
		this.textSize = src.textSize;
		this.showClearButton = src.showClearButton;
		this.groupStyle = src.groupStyle;
		this.disabledBGBitmapPath = src.disabledBGBitmapPath;
		this.disabledColor = src.disabledColor;
		this.disabledTextColor = src.disabledTextColor;
		this.guideTextColor = src.guideTextColor;
		this.highlightedBGBitmapPath = src.highlightedBGBitmapPath;
		this.highlightedColor = src.highlightedColor;
		this.highlightedTextColor = src.highlightedTextColor;
		this.linkTextColor = src.linkTextColor;
		this.normalBGBitmapPath = src.normalBGBitmapPath;
		this.normalColor = src.normalColor;
		this.normalTextColor = src.normalTextColor;
		this.pressedBGBitmapPath = src.pressedBGBitmapPath;
		this.pressedColor = src.pressedColor;
		this.horizontalMargin = src.horizontalMargin;
		this.titleTextColor = src.titleTextColor;
		this.verticalMargin = src.verticalMargin;
		this.viewModeEnabled = src.viewModeEnabled;
		
		this.disabledColorOpacity = src.disabledColorOpacity;
		this.highlightedColorOpacity = src.highlightedColorOpacity;
		this.normalColorOpacity = src.normalColorOpacity;
		this.pressedColorOpacity = src.pressedColorOpacity;
		
		// Runs last, after every field assignment above, so any field copyStyle sets ends with its
		// value rather than the direct copy.
		this.copyStyle(src);
	}
}
