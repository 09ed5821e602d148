/*
 * Models the footer's "more" control: it keeps text, index and size in a FOOTERITEM_INFO like
 * FooterItem does, but stores no expand state of its own. Expanding, collapsing and the expand
 * query all go to the parent Footer. Without a parent, setIsExpand does nothing and isExpand
 * returns false.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.resinfo.FOOTERITEM_INFO;

public class FooterMoreButton extends FrameNode {
	
	public FooterMoreButton() {
		super();
		this.setItem(new FOOTERITEM_INFO());
	}

	public FooterMoreButton(String name, FOOTERITEM_INFO itemInfo) {
		super(name, itemInfo);
	}

	public FooterMoreButton(OspAbstractFrame oaFrame, int mode) {
		super(oaFrame, mode);
		this.setItem(new FOOTERITEM_INFO());
	}
	
	public void setText(String text) {
		String oldValue = getItem().text;
		getItem().text = text;
		firePropertyChange("Text", oldValue, text);
	}

	public String getText() {
		return getItem().text;
	}

	public FOOTERITEM_INFO getItem() {
		return ((FOOTERITEM_INFO) super.getItem());
	}

	public int getFooterStyle() {
		return ((Footer)getParent()).getFooterStyle();
	}

	/**
	 * Returns a new, empty button: no text, index, size or parent is carried over.
	 */
	@Override
	public Object getCopy() {
		return new FooterMoreButton();
	}
	
	public int getIndex() {
		return getItem().index;
	}
	
	public int getSize() {
		return getItem().size;
	}
	
	public void setSizeIndex(int size, int index) {
		getItem().size = size;
		getItem().index = index;
	}
	
	public void setIsExpand(boolean isExpand) {
		if(parent != null) {
			if(isExpand) {
				((Footer)parent).expandFooter();
			} else {
				((Footer)parent).collapseFooter();
			}
		}
	}
	
	public boolean isExpand() {
		if(parent != null) {
			return ((Footer)parent).isFooterExpand();
		}
		return false;
	}
}
