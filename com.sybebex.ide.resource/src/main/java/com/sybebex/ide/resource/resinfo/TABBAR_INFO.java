/*
 * Holds a tab bar item's text and colour settings together with its list of tab entries. copy
 * copies the base part and the plain fields, then rebuilds the entry list from getCopy on each
 * source entry. As a result, the two instances do not share entry objects.
 */
package com.sybebex.ide.resource.resinfo;

import java.util.ArrayList;

public class TABBAR_INFO extends ITEM_INFO implements FrameConst {
	public String itemText ;
	public String bgColor ;
	public int bgColorOpacity ;
	public String normalItemTextColor;
	public String selectedItemColor ;
	public String selectedItemTextColor ;
	
	public ArrayList <Items> items;

	public TABBAR_INFO ()
	{
		itemText = "";
		bgColor = "Default";
		bgColorOpacity = 100;
		normalItemTextColor = "Default";
		selectedItemColor = "Default";
		selectedItemTextColor = "Default";
		items = new ArrayList <Items> ();
	}
	
	public TABBAR_INFO (TABBAR_INFO copyObj)
	{
		this();
		copy(copyObj);
	}
	
	public TABBAR_INFO  getCopy()
	{
		return new TABBAR_INFO(this);
	}
	
	public void copy (ITEM_INFO  item)
	{
		super.copy(item);

		TABBAR_INFO   copyitem = (TABBAR_INFO)item;
		itemText = copyitem.itemText ;
		bgColor = copyitem.bgColor ;
		bgColorOpacity = copyitem.bgColorOpacity ;
		normalItemTextColor = copyitem.normalItemTextColor;
		selectedItemColor = copyitem.selectedItemColor ;
		selectedItemTextColor = copyitem.selectedItemTextColor ;
		
		// The existing list object is kept and cleared rather than replaced, so code already
		// holding this items reference sees the new entries; a null list is created first.
		if (items == null) {
			items = new ArrayList <Items> ();
		} else {
			items.clear();
		}

		// A null source list leaves this instance with an empty list, never null.
		if (copyitem.items != null) {
			for (Items it: copyitem.items) {
				items.add(it.getCopy());
			}
		}
	}
}
