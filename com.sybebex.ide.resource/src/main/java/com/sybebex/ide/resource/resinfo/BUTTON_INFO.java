package com.sybebex.ide.resource.resinfo;

/**
 * Button and Label: text, its size and alignment, and colour, opacity and text colour per state
 * (a label uses the normal state only).
 */
public class BUTTON_INFO extends ITEM_INFO implements FrameConst {
	public String text = "";
	public int textSize = 0;
	public String hAlign = cszTextHAlignment[1];
	public String vAlign = cszItemVerticalAlignment[1];
	public String normalBGBitmapPath = "";
	public String pressedBGBitmapPath = "";
	public String normalColor = "Default";
	public int normalColorOpacity = 100;
	public String normalTextColor = "Default";
	public String pressedColor = "Default";
	public int pressedColorOpacity = 100;
	public String pressedTextColor = "Default";
	public String highlightedColor = "Default";
	public int highlightedColorOpacity = 100;
	public String highlightedTextColor = "Default";
	public String disabledColor = "Default";
	public int disabledColorOpacity = 100;
	public String disabledTextColor = "Default";

	public BUTTON_INFO() {
	}

	public BUTTON_INFO getCopy() {
		BUTTON_INFO info = new BUTTON_INFO();
		info.copy(this);
		return info;
	}

	@Override
	public void copy(ITEM_INFO source) {
		super.copy(source);
		BUTTON_INFO src = (BUTTON_INFO) source;
		text = src.text;
		textSize = src.textSize;
		hAlign = src.hAlign;
		vAlign = src.vAlign;
		normalBGBitmapPath = src.normalBGBitmapPath;
		pressedBGBitmapPath = src.pressedBGBitmapPath;
		normalColor = src.normalColor;
		normalColorOpacity = src.normalColorOpacity;
		normalTextColor = src.normalTextColor;
		pressedColor = src.pressedColor;
		pressedColorOpacity = src.pressedColorOpacity;
		pressedTextColor = src.pressedTextColor;
		highlightedColor = src.highlightedColor;
		highlightedColorOpacity = src.highlightedColorOpacity;
		highlightedTextColor = src.highlightedTextColor;
		disabledColor = src.disabledColor;
		disabledColorOpacity = src.disabledColorOpacity;
		disabledTextColor = src.disabledTextColor;
	}
}
