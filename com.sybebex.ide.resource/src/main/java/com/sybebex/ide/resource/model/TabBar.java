/*
 * Models a tab bar node in a resource frame, keeping all its state in a TABBAR_INFO record reached
 * through getItem(). The colour and opacity setters each write one field of that record and then
 * call firePropertyChange with the old and new value, so listeners see every edit. Tab entries
 * live in the record's items list. getItemCount pads an empty list with one blank Items, the index
 * accessors ignore indexes at or past the end, and deleteItem takes a one-based position. getCopy
 * and setLayout build on FrameNode, and setLayout is first filtered through getSuitableLayout.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.Items;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.TABBAR_INFO;

import java.util.List;

public class TabBar extends FrameNode {

	// HEADER
	public static final int HEADER_DEFAULT_WIDTH = 480;
	public static final int HEADER_DEFAULT_HEIGHT = 800;
	public static final int HEADER_MIN_WIDTH = 71;
	public static final int HEADER_MIN_HEIGHT = 71;
	
	public TabBar(){
		// Both constructors that create a fresh TABBAR_INFO stamp it with type code 22. The keyed
		// constructor instead keeps whatever type the passed info already holds.
		setItem(new TABBAR_INFO());
		getItem().type = 22;
	}
	
	public TabBar(String key, TABBAR_INFO info) {
		super(key, info);
	}
	
	public TabBar(OspAbstractFrame document , int modeidx) {
		super(document, modeidx);
		setItem(new TABBAR_INFO());
		getItem().type = 22;
	}
	
	public String getItemText(){
		return getItem().itemText;

	}
	
	@Override
	public TABBAR_INFO getItem() {
		return (TABBAR_INFO) super.getItem();
	}

	@Override
	public Object getCopy() {
		int mode = getModeIndex();
		// The copy is built against the parent's documents and the same mode index. It is then
		// given the same parent and the item through setCopyItem.
		TabBar header = new TabBar(getParent().getDocuments(), mode);
		header.parent = getParent();
		header.setCopyItem(getItem());
		return header;
	}
	
	@Override
	public void setLayout(Layout newLayout) {
		// getSuitableLayout can reject the layout by returning null. In that case the current
		// layout stays as it is and the superclass is not called.
		newLayout = getSuitableLayout(newLayout);
		
		if (newLayout == null) {
			return;
		}
		
		super.setLayout(newLayout);
	}
	
	/**
	 * @return the bgColor
	 */
	public String getBGColor() {
		return getItem().bgColor;
	}

	/**
	 * @return the bgColorOpacity
	 */
	public int getBGColorOpacity() {
		return getItem().bgColorOpacity;
	}
	
	public String getNormalItemTextColor() {
		return getItem().normalItemTextColor;
	}

	/**
	 * @return the selectedItemColor
	 */
	public String getSelectedItemColor() {
		return getItem().selectedItemColor;
	}
	
	public String getSelectedItemTextColor() {
		return getItem().selectedItemTextColor;
	}
	
	/**
	 * @param bgColor the bgColor to set
	 */
	public void setBgColor(String bgColor) {
		String oldBgColor = getItem().bgColor;
		getItem().bgColor = bgColor;
		firePropertyChange("BackgroundColor", oldBgColor, bgColor);
	}

	/**
	 * @param bgColorOpacity the bgColorOpacity to set
	 */
	public void setBgColorOpacity(int bgColorOpacity) {
		int oldBgColorOpacity = getItem().bgColorOpacity;
		getItem().bgColorOpacity = bgColorOpacity;
		firePropertyChange("Background Color Opacity", oldBgColorOpacity, bgColorOpacity);
	}
	
	/**
	 * @param newColor the normalItemTextColor to set
	 */
	public void setNormalItemTextColor(String newColor) {
		String oldValue = getItem().normalItemTextColor;
		getItem().normalItemTextColor = newColor;
		firePropertyChange("Normal Item Text Color", oldValue, newColor);
	}

	/**
	 * @param selectedItemTextColor the selectedItemTextColor to set
	 */
	public void setSelectedItemTextColor(String selectedItemTextColor) {
		String oldSelectedItemTextColor = getItem().selectedItemTextColor;
		getItem().selectedItemTextColor = selectedItemTextColor;
		firePropertyChange("Selected Item Text Color", oldSelectedItemTextColor, selectedItemTextColor);
	}
	
	/**
	 * @param selectedItemColor the selectedItemColor to set
	 */
	public void setSelectedItemColor(String selectedItemColor) {
		String oldSelectedItemColor = getItem().selectedItemColor;
		getItem().selectedItemColor = selectedItemColor;
		firePropertyChange("Selected Item Color", oldSelectedItemColor, selectedItemColor);
	}

	public void increaseItemCount(){
		Items item = new Items();
		getItem().items.add(item);
		// The event reports the constant 0 as the old value and the list size after the append as
		// the new value.
		firePropertyChange("ItemCount", 0, getItem().items.size());
	}
	
	public int getItemCount(){
		// Reading the count has a side effect: an empty list gets one blank Items added. Callers
		// therefore always see at least 1, and a later lookup at index 0 finds an entry.
		int itemcount = getItem().items.size();
		if(itemcount < 1){
			Items item = new Items();
			getItem().items.add(item);
			itemcount = 1;
		}
		return itemcount;
	}
	
	public int getItemActionID(int idx){
		// An index at or past the list size returns 0 instead of reading the list. For example,
		// with 2 items, idx 2 returns 0.
		if(idx >= getItem().items.size())
			return 0;
		Items item = getItem().items.get(idx);
		return item.getActionID();
	}
	
	public void setItemActionID(int idx,int id){
		if(idx >= getItem().items.size())
			return ;
		Items item = getItem().items.get(idx);
		item.setActionID(id);
	}
	
	public String getItemText(int idx){
		// An out-of-range index returns an empty string, in the same way the action ID getter
		// returns 0.
		if(idx >= getItem().items.size())
			return "";
		Items item = getItem().items.get(idx);
		return item.getText();
	}
	
	public void setItemText(int idx,String text){
		if(idx >= getItem().items.size())
			return ;
		Items item = getItem().items.get(idx);
		String tt  = item.getText();
		item.setText(text);
		firePropertyChange("ItemText", tt, text);
	}
	
	public void deleteItem(int idx){
		int count= getItem().items.size();
		// Here idx is one-based. With 3 items, idx 3 removes list element 2, and idx 4 returns
		// without any change. The event carries the size before and after the removal.
		if(idx > getItem().items.size())
			return ;
		getItem().items.remove(idx-1);
		firePropertyChange("ItemCount", count, getItem().items.size());
	}
	
	public List<Items> getItemList(){
		// This returns the record's own list object. Changes made through it fire no property
		// events.
		return getItem().items;
	}
}
