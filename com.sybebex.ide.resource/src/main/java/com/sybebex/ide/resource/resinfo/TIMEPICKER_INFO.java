/*
 * Holds a time picker item's text and its 24-hour setting, stored both as a boolean (default true)
 * and as a BOOL-table string (default entry 0); copy fills these from another instance after the
 * base copy.
 */
package com.sybebex.ide.resource.resinfo;

public class TIMEPICKER_INFO extends ITEM_INFO implements FrameConst {
	public String itemText ;
	public boolean b24Hour ;
	public String b24HourNotationEnabled ;
	
	public TIMEPICKER_INFO ()
	{
		itemText= "";
		b24Hour = true;
		b24HourNotationEnabled = BOOL[0];
	}
	
	public TIMEPICKER_INFO (TIMEPICKER_INFO copyObj)
	{
		this();
		copy(copyObj);
	}
	
	public TIMEPICKER_INFO  getCopy()
	{
		return new TIMEPICKER_INFO(this);
	}
	
	/**
	 * The boolean and the string 24-hour fields are copied separately; nothing here keeps them in
	 * step. No copyStyle call is made.
	 */
	public void copy (ITEM_INFO item)
	{
		super.copy(item);

		TIMEPICKER_INFO copyitem = (TIMEPICKER_INFO)item;
		
		itemText = copyitem.itemText ;
		b24Hour = copyitem.b24Hour ;
		b24HourNotationEnabled = copyitem.b24HourNotationEnabled;
	}

}
