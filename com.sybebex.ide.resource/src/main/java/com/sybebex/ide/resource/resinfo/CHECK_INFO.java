/*
 * Holds a check control's text, grouping, alignment and, for each of the highlighted, normal,
 * pressed and disabled states, a color, its opacity, a text color and a title text color. The copy
 * constructor runs the default constructor first, so every field starts at its default before copy
 * overwrites it; getCopy simply applies that constructor to this.
 */
package com.sybebex.ide.resource.resinfo;

public class CHECK_INFO extends ITEM_INFO implements FrameConst{

	public String text = "";
	public String textDirection = "";
	public int groupID = 0;
	/**
	 * groupStyle and showTitleText default to entries of the FrameConst tables rather than to
	 * literals.
	 */
	public String groupStyle = cszGroupStyle[0];
	public String showTitleText = BOOL[1];

	public String hAlign = "";
	public String vAlign = "";
	public String bgStyleIndex = "";

	/**
	 * Each state's colors hold the string "Default" until set, and each opacity starts at 100.
	 */
	public String highlightedColor = "Default";
	public int highlightedColorOpacity = 100;
	public String highlightedTextColor = "Default";
	public String highlightedTitleTextColor = "Default";

	public String normalColor = "Default";
	public int normalColorOpacity = 100;
	public String normalTextColor = "Default";
	public String normalTitleTextColor = "Default";

	public String pressedColor = "Default";
	public int pressedColorOpacity = 100;
	public String pressedTextColor = "Default";
	public String pressedTitleTextColor = "Default";

	public String disabledColor = "Default";
	public int disabledColorOpacity = 100;
	public String disabledTextColor = "Default";
	public String disabledTitleTextColor = "Default";

	public CHECK_INFO() {
		super();
	}

	public CHECK_INFO(CHECK_INFO imp) {
		this();
		copy(imp);
	}

	public CHECK_INFO getCopy(){
		return new CHECK_INFO(this);
	}

	@Override
	public void copy(ITEM_INFO source){
		super.copy(source);
		// Any other ITEM_INFO subclass makes this cast throw ClassCastException; fields are
		// assigned one by one, so a field added to the class must be added here or copies keep its
		// default.
		CHECK_INFO src = (CHECK_INFO)source;
		this.text = src.text;
		this.textDirection = src.textDirection;
		this.groupID = src.groupID;
		this.groupStyle = src.groupStyle;
		this.showTitleText = src.showTitleText;
		this.hAlign = src.hAlign;
		this.vAlign = src.vAlign;
		this.bgStyleIndex = src.bgStyleIndex;
		this.highlightedColor = src.highlightedColor;
		this.highlightedColorOpacity = src.highlightedColorOpacity;
		this.highlightedTextColor = src.highlightedTextColor;
		this.highlightedTitleTextColor = src.highlightedTitleTextColor;
		this.normalColor = src.normalColor;
		this.normalColorOpacity = src.normalColorOpacity;
		this.normalTextColor = src.normalTextColor;
		this.normalTitleTextColor = src.normalTitleTextColor;
		this.pressedColor = src.pressedColor;
		this.pressedColorOpacity = src.pressedColorOpacity;
		this.pressedTextColor = src.pressedTextColor;
		this.pressedTitleTextColor = src.pressedTitleTextColor;
		this.disabledColor = src.disabledColor;
		this.disabledColorOpacity = src.disabledColorOpacity;
		this.disabledTextColor = src.disabledTextColor;
		this.disabledTitleTextColor = src.disabledTitleTextColor;
	}
}
