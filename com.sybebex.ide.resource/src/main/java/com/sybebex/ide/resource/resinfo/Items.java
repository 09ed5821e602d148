/*
 * Pairs an action id with a text label. setText turns null into an empty string, so text is never
 * null, and getCopy returns a new instance carrying both values.
 */
package com.sybebex.ide.resource.resinfo;

public class Items {
	private int actionId;
	private String text = "";
	
	public int getActionID() {
		return actionId;
	}
	
	public void setActionID(int ID) {
		this.actionId = ID;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
		if( text == null )
			this.text = "";
	}
	
	public Items getCopy() {
		Items info = new Items();
		info.copy(this);
		return info;	
	}
	
	public void copy(Items itemInfo) {
		this.actionId = itemInfo.actionId;
		this.text = itemInfo.text;
		
		return;
	}
}
