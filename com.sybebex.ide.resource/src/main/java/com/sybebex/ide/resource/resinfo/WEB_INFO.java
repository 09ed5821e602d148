/*
 * Holds a web view item's settings: cache control, font size, JavaScript and automatic image
 * loading switches, input style and default text encoding. Defaults come from FrameConst tables
 * (sWebCacheControl entry 0, BOOL entry 0), with font size 10. copy overwrites all six fields
 * after the base copy, and both the copy constructor and getCopy produce a new instance through
 * it.
 */
package com.sybebex.ide.resource.resinfo;

public class WEB_INFO extends ITEM_INFO implements FrameConst
{
	public String  cacheControl;
	public int   fontSize;
	public String   javaScriptEnabled;
	public String   autoImageLoadEnabled;
	public String   inputStyle;
	public String   defaultTextEncoding;

	public WEB_INFO ()
	{
		cacheControl = sWebCacheControl[0];
		fontSize = 10;
		javaScriptEnabled = BOOL[0];
		autoImageLoadEnabled = BOOL[0];
		inputStyle = "";
		defaultTextEncoding = "";
	}
	
	public WEB_INFO (WEB_INFO copyObj)
	{
		this();
		copy(copyObj);
	}

	public WEB_INFO  getCopy()
	{
		return new WEB_INFO(this);
	}

	/**
	 * An argument that is not a WEB_INFO fails the cast after the base fields are already copied;
	 * no copyStyle call follows.
	 */
	public void copy (ITEM_INFO item)
	{
		super.copy(item);

		WEB_INFO copyitem = (WEB_INFO)item;
		
		cacheControl = copyitem.cacheControl;
		fontSize = copyitem.fontSize;
		javaScriptEnabled = copyitem.javaScriptEnabled;
		autoImageLoadEnabled = copyitem.autoImageLoadEnabled;
		inputStyle = copyitem.inputStyle;
		defaultTextEncoding = copyitem.defaultTextEncoding;
	}
}
