/*
 * Holds the settings of an editable text area: input and keypad options, its text, a length limit,
 * alignment and margins. For each of the disabled, highlighted, normal and pressed states it holds
 * a background bitmap path, a colour and an opacity, plus guide, link and text colours. getCopy
 * builds a new instance through the copy constructor, whose copy lets ITEM_INFO copy the base
 * fields and then assigns every field declared here. The values are strings and ints, so through
 * these fields the copy shares no mutable state with its source.
 */
package com.sybebex.ide.resource.resinfo;

public class EDITAREA_INFO extends ITEM_INFO implements FrameConst{

	public String inputStyle = "";
	/**
	 * keypadStyle and keypadAction default to literal constant-name strings, not to entries read
	 * from FrameConst.
	 */
	public String keypadStyle = "KEYPAD_STYLE_NORMAL";
	public String guideText = "";
	public String keypadAction = "KEYPAD_ACTION_ENTER";
	/**
	 * Boolean settings are stored as strings taken from FrameConst.BOOL; both lowercaseMode and
	 * viewMode default to its second entry.
	 */
	public String lowercaseMode = BOOL[1];
	public int verticalMargin = 0;
	public String text = "";
	public int limitLength = 100;
	public String textHorizontalAlignment = "ALIGNMENT_LEFT";	
	public int textSize = 0;
	public String viewMode = BOOL[1];
	
	public String disabledBGBitmapPath = "";
	/**
	 * Colours are kept as strings, and every colour field here starts as "Default".
	 */
	public String disabledColor = "Default";
	public String disabledTextColor = "Default";
	public String guideTextColor = "Default";
	public String highlightedBGBitmapPath = "";
	public String highlightedColor = "Default";
	public String highlightedTextColor = "Default";
	public int horizontalMargin = 0;
	public String linkTextColor = "Default";
	public String normalBGBitmapPath = "";	
	public String normalColor = "Default";
	public String normalTextColor = "Default";
	public String pressedBGBitmapPath = "";
	public String pressedColor = "Default";
	
	/**
	 * Each of the four states has its own opacity, and each starts at 100.
	 */
	public int disabledColorOpacity = 100;
	public int highlightedColorOpacity = 100;
	public int normalColorOpacity = 100;
	public int pressedColorOpacity = 100;
	
	public EDITAREA_INFO() {
		super();
	}

	/**
	 * this() sets the field defaults, then copy replaces them with imp's values; getCopy relies on
	 * this constructor.
	 */
	public EDITAREA_INFO(EDITAREA_INFO imp) {
		this();
		copy(imp);
	}

	public EDITAREA_INFO getCopy(){
		return new EDITAREA_INFO(this);
	}

	@Override
	public void copy(ITEM_INFO source){
		super.copy(source);
		
		// Throws ClassCastException if source is not an EDITAREA_INFO. Base fields are already
		// copied by super.copy at this point.
		EDITAREA_INFO src = (EDITAREA_INFO)source;
		
		// A field added to the class must also be assigned here, or copies keep its initializer
		// value instead of the source's value.
		inputStyle = src.inputStyle;
		keypadStyle = src.keypadStyle;
		guideText = src.guideText;
		keypadAction = src.keypadAction;
		lowercaseMode = src.lowercaseMode;
		verticalMargin = src.verticalMargin;
		text = src.text;
		limitLength = src.limitLength;
		textHorizontalAlignment = src.textHorizontalAlignment;	
		textSize = src.textSize;
		viewMode = src.viewMode;
		
		disabledBGBitmapPath = src.disabledBGBitmapPath;
		disabledColor = src.disabledColor;
		disabledTextColor = src.disabledTextColor;
		guideTextColor = src.guideTextColor;
		highlightedBGBitmapPath = src.highlightedBGBitmapPath;
		highlightedColor = src.highlightedColor;
		highlightedTextColor = src.highlightedTextColor;
		horizontalMargin = src.horizontalMargin;
		linkTextColor = src.linkTextColor;
		normalBGBitmapPath = src.normalBGBitmapPath;	
		normalColor = src.normalColor;
		normalTextColor = src.normalTextColor;
		pressedBGBitmapPath = src.pressedBGBitmapPath;
		pressedColor = src.pressedColor;

		disabledColorOpacity = src.disabledColorOpacity;
		highlightedColorOpacity = src.highlightedColorOpacity;
		normalColorOpacity = src.normalColorOpacity;
		pressedColorOpacity = src.pressedColorOpacity;
	}
}
