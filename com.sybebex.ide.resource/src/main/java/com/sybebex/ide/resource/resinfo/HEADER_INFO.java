/*
 * Holds the settings of a header element: text, colors, icon path, style and two lists of child
 * entries for header items and buttons. getCopy builds a fresh instance and fills it through copy,
 * which first runs the parent copy and then takes over this class's fields.
 */
package com.sybebex.ide.resource.resinfo;

import java.util.ArrayList;

public class HEADER_INFO extends HEADERFOOTER_INFO {
	public String descriptionText = "";
	public String descriptionTextColor = "Default";
	public String titleIconPath = "";
	public String headerTitleText = "";
	public String titleTextColor = "Default";
	public String headerStyle = cszHeaderStyle[0];
	public ArrayList<HEADERITEM_INFO> headerItemList = new ArrayList<HEADERITEM_INFO>();
	public ArrayList<BUTTONITEM_INFO> buttonList = new ArrayList<BUTTONITEM_INFO>();	
	
	public HEADER_INFO getCopy() {
		HEADER_INFO info = new HEADER_INFO();
		info.copy(this);
		return info;
	}
	
	public void copy(ITEM_INFO itemInfo) {
		super.copy(itemInfo);		
		
		HEADER_INFO info = (HEADER_INFO)itemInfo;
		
		this.descriptionText = info.descriptionText;
		this.descriptionTextColor = info.descriptionTextColor;
		this.titleIconPath = info.titleIconPath;
		this.headerTitleText = info.headerTitleText;
		this.titleTextColor = info.titleTextColor;
		this.headerStyle = info.headerStyle;
		
		// Each list is reset rather than replaced, and every source element is duplicated with its
		// own getCopy, so later edits to either object's children do not reach the other. A null
		// source list leaves an empty list here.
		if (this.headerItemList == null) {
			this.headerItemList = new ArrayList<HEADERITEM_INFO>();
		} else {
			this.headerItemList.clear();			
		}
		
		if (info.headerItemList != null) {
			for (HEADERITEM_INFO item : info.headerItemList) {
				this.headerItemList.add(item.getCopy());
			}
		}
		
		if (this.buttonList == null) {
			this.buttonList = new ArrayList<BUTTONITEM_INFO>();
		} else {
			this.buttonList.clear();
		}
		
		if (info.buttonList != null) {
			for (BUTTONITEM_INFO item : info.buttonList) {
				this.buttonList.add(item.getCopy());
			}
		}	
	}	
}
