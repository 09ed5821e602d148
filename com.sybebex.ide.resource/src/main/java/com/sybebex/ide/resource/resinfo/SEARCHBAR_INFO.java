/*
 * Holds the editable settings of a search bar item as public fields: button and search-field
 * colours for each state (normal, highlighted, pressed, disabled), guide text, keypad action,
 * length limit, text size and text. The no-argument constructor fills in defaults. copy lets the
 * base class copy its part, overwrites every field declared here from another instance, and
 * finishes with copyStyle. The copy constructor and getCopy both build a fresh instance that way.
 */
package com.sybebex.ide.resource.resinfo;

public class SEARCHBAR_INFO extends ITEM_INFO implements FrameConst {
	
	public String showSearchBarButton;
	public String backgroundBitmapPath;
	public String color;
	public int colorOpacity;
	public String disabledButtonColor;
	public String disabledButtonTextColor;
	public String disabledSearchFieldColor;
	public String disabledSearchFieldTextColor;
	public String ellipsisPosition;
	public String guideText;
	public String guideTextColor;
	public String highlightedButtonColor;
	public String highlightedButtonTextColor;
	public String highlightedSearchFieldColor;
	public String highlightedSearchFieldTextColor;
	public String keypadAction;
	public int buttonActionId;
	public String buttonText;
	public int limitLength;
	public String lowercaseMode;
	public String normalButtonColor;
	public String normalButtonTextColor;
	public String normalSearchFieldColor;
	public String normalSearchFieldTextColor;
	public String pressedButtonColor;
	public String pressedButtonTextColor;
	public int searchFieldTextSize;
	public String text;


	/**
	 * Colours start as the marker "Default", paths and texts start empty, opacity starts at 100
	 * and limitLength at 500. The two switch fields take entries 0 and 1 of the BOOL table
	 * inherited from FrameConst.
	 */
	public SEARCHBAR_INFO ()
	{
		showSearchBarButton = BOOL[0];
		backgroundBitmapPath = "";
		color = "Default";
		colorOpacity = 100;
		disabledButtonColor = "Default";
		disabledButtonTextColor = "Default";
		disabledSearchFieldColor = "Default";
		disabledSearchFieldTextColor = "Default";
		ellipsisPosition = "ELLIPSIS_POSITION_END";
		guideText = "";
		guideTextColor  = "Default" ;
		highlightedButtonColor = "Default";
		highlightedButtonTextColor = "Default";
		highlightedSearchFieldColor = "Default";
		highlightedSearchFieldTextColor = "Default";
		keypadAction = "KEYPAD_ACTION_ENTER";
		buttonActionId = 0;
		buttonText = "";
		limitLength = 500;
		lowercaseMode=BOOL[1];
		normalButtonColor = "Default";
		normalButtonTextColor = "Default";
		normalSearchFieldColor = "Default";
		normalSearchFieldTextColor = "Default";
		pressedButtonColor = "Default";
		pressedButtonTextColor = "Default";
		searchFieldTextSize = 0;
		text = "";
	}
	
	/**
	 * this() runs first so every field has its default before copy replaces the fields declared
	 * here and whatever the base copy and copyStyle cover.
	 */
	public SEARCHBAR_INFO (SEARCHBAR_INFO copyObj)
	{
		this();
		copy(copyObj);
	}
	
	public SEARCHBAR_INFO  getCopy()
	{
		return new SEARCHBAR_INFO(this);
	}
	
	/**
	 * Overrides the base copy, so copying through a plain ITEM_INFO reference still carries the
	 * search bar fields. The argument must really be a SEARCHBAR_INFO; any other ITEM_INFO makes
	 * the cast throw ClassCastException after super.copy has already overwritten the base fields.
	 * Strings are shared by reference, and since String is immutable, later edits to either object
	 * cannot show in the other.
	 */
	public void copy (ITEM_INFO  item)
	{
		super.copy(item);

		SEARCHBAR_INFO   copyitem = (SEARCHBAR_INFO)item;
		
		showSearchBarButton = copyitem.showSearchBarButton;
		backgroundBitmapPath = copyitem.backgroundBitmapPath;
		color = copyitem.color;
		colorOpacity = copyitem.colorOpacity;
		disabledButtonColor = copyitem.disabledButtonColor;
		disabledButtonTextColor = copyitem.disabledButtonTextColor;
		disabledSearchFieldColor = copyitem.disabledSearchFieldColor;
		disabledSearchFieldTextColor = copyitem.disabledSearchFieldTextColor;
		ellipsisPosition = copyitem.ellipsisPosition;
		guideText = copyitem.guideText;
		guideTextColor  = copyitem.guideTextColor ;
		highlightedButtonColor = copyitem.highlightedButtonColor;
		highlightedButtonTextColor = copyitem.highlightedButtonTextColor;
		highlightedSearchFieldColor = copyitem.highlightedSearchFieldColor;
		highlightedSearchFieldTextColor = copyitem.highlightedSearchFieldTextColor;
		keypadAction = copyitem.keypadAction;
		buttonActionId = copyitem.buttonActionId;
		buttonText = copyitem.buttonText;
		limitLength = copyitem.limitLength;
		lowercaseMode=copyitem.lowercaseMode;
		normalButtonColor = copyitem.normalButtonColor;
		normalButtonTextColor = copyitem.normalButtonTextColor;
		normalSearchFieldColor = copyitem.normalSearchFieldColor;
		normalSearchFieldTextColor = copyitem.normalSearchFieldTextColor;
		pressedButtonColor = copyitem.pressedButtonColor;
		pressedButtonTextColor = copyitem.pressedButtonTextColor;
		searchFieldTextSize = copyitem.searchFieldTextSize;
		text = copyitem.text;
		
		// Runs after all plain fields, so anything copyStyle sets takes precedence over an
		// assignment above.
		copyStyle(copyitem);
	}

}
