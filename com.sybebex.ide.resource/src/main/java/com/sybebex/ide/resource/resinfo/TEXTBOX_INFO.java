/*
 * Holds a text box item's settings: background bitmap, colour, opacity and text colour for each of
 * the normal, highlighted and disabled states, plus border, text, alignment, text size and line
 * spacing. The constructor sets defaults. copy overwrites every field declared here from another
 * instance after the base copy, then calls copyStyle. The copy constructor and getCopy rely on
 * that sequence.
 */
package com.sybebex.ide.resource.resinfo;

public class TEXTBOX_INFO extends ITEM_INFO implements FrameConst {

	public String textBoxBorder;
	public String disabledBackgroundBitmapPath;
	public String disabledColor;
	public int disabledColorOpacity;
	public String disabledTextColor;
	public String highlightedBackgroundBitmapPath;
	public String highlightedColor;
	public int highlightedColorOpacity;
	public String highlightedTextColor;
	public int lineSpacingExtra;
	public int lineSpacingMultiplier;
	public String normalBackgroundBitmapPath;
	public String normalColor;
	public int normalColorOpacity;
	public String normalTextColor;
	public String text;
	public String textAlignment;
	public int textSize;


	/**
	 * Border defaults to entry 1 of the cszTextBoxBoder table from FrameConst. Opacities start at
	 * 100, both line-spacing values at 1, text size at 0, colours at "Default", and bitmap paths,
	 * text and alignment empty.
	 */
	public TEXTBOX_INFO ()
	{
		textBoxBorder = cszTextBoxBoder[1];
		disabledBackgroundBitmapPath = "";
		disabledColor = "Default";
		disabledColorOpacity =100;
		disabledTextColor = "Default";
		highlightedBackgroundBitmapPath = "";
		highlightedColorOpacity =100;
		highlightedColor = "Default";
		highlightedTextColor = "Default";
		lineSpacingExtra = 1;
		lineSpacingMultiplier = 1;
		normalBackgroundBitmapPath = "";
		normalColor = "Default";
		normalColorOpacity =100;
		normalTextColor = "Default";
		text = "";
		textAlignment = "";
		textSize = 0;
	}	
	
	public TEXTBOX_INFO (TEXTBOX_INFO copyObj)
	{
		this();
		copy(copyObj);
	}

	public TEXTBOX_INFO  getCopy()
	{
		return new TEXTBOX_INFO(this); 
	}
	/**
	 * The argument must be a TEXTBOX_INFO; any other ITEM_INFO fails the cast after super.copy has
	 * already changed the base fields.
	 */
	public void copy (ITEM_INFO item)
	{
		super.copy(item); 

		TEXTBOX_INFO copyitem = (TEXTBOX_INFO)item;
		
		textBoxBorder = copyitem.textBoxBorder;
		disabledBackgroundBitmapPath = copyitem.disabledBackgroundBitmapPath;
		disabledColor = copyitem.disabledColor;
		disabledColorOpacity = copyitem.disabledColorOpacity;
		disabledTextColor = copyitem.disabledTextColor;
		highlightedBackgroundBitmapPath = copyitem.highlightedBackgroundBitmapPath;
		highlightedColor = copyitem.highlightedColor;
		highlightedColorOpacity = copyitem.highlightedColorOpacity;
		highlightedTextColor = copyitem.highlightedTextColor;
		lineSpacingExtra = copyitem.lineSpacingExtra;
		lineSpacingMultiplier = copyitem.lineSpacingMultiplier;
		normalBackgroundBitmapPath = copyitem.normalBackgroundBitmapPath;
		normalColor = copyitem.normalColor;
		normalColorOpacity = copyitem.normalColorOpacity;
		normalTextColor = copyitem.normalTextColor;
		text = copyitem.text;
		textAlignment = copyitem.textAlignment;
		textSize = copyitem.textSize;


		// Called last, so whatever copyStyle sets wins over the field assignments above.
		copyStyle(copyitem);
	}
}
