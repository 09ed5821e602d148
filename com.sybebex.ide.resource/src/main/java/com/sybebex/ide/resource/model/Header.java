/*
 * Models a header bar whose buttons and header items are kept as BUTTONITEM_INFO and
 * HEADERITEM_INFO lists in a HEADER_INFO item, with the child FrameNodes rebuilt from those lists
 * by refreshChildren. removeChild, and addChild when setDirty is true, update the children and the
 * matching info list, then call refreshChildren. That method clears the children and creates new
 * ButtonItem and HeaderItem nodes, with layouts computed from the mode, position, style and item
 * count. setHeaderStyle resets properties and trims the header items according to the chosen style
 * before rebuilding. getButtonWidth derives a button column width from tag info looked up with the
 * parent's tag key.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.commands.ButtonItemCreateCommand;
import com.sybebex.ide.resource.commands.HeaderItemCreateCommand;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.BUTTONITEM_INFO;
import com.sybebex.ide.resource.resinfo.HEADERITEM_INFO;
import com.sybebex.ide.resource.resinfo.HEADER_INFO;

import java.io.File;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;

public class Header extends HeaderFooter {
	public final static int HEADER_DEFAULT_WIDTH = 480;
	public final static int HEADER_DEFAULT_HEIGHT =	800;
	
	public final static int HEADER_MIN_WIDTH = 71; 
	public final static int HEADER_MIN_HEIGHT = 71;
	
	public Header() {
		super();
		setItem(new HEADER_INFO());
	}

	public Header(String name, HEADER_INFO item) {
		super(name, item);
	}
	
	public Header(OspAbstractFrame documents, int nmod) {
		super(documents, nmod);
		setItem(new HEADER_INFO());
	}
	/**
	 * Rebuilds the children from the info lists alone, so any child that is neither a ButtonItem
	 * nor a HeaderItem is dropped and every rebuild replaces the node objects. Buttons keep
	 * info.id as their name and get a rect from mode, position and style; header items get a fresh
	 * ID from makeHeaderItemID.
	 */
	public void refreshChildren() {
		children.clear();
		
		for (BUTTONITEM_INFO info : getItem().buttonList) {
			ButtonItemCreateCommand buttoncmd = new ButtonItemCreateCommand();
			buttoncmd.setFrame(this);
			ButtonItem buttonItem = new ButtonItem(info.id, info);
			buttonItem.setType(45);
			buttoncmd.setButtonItem(buttonItem);
			
			Rectangle rect = ButtonItem.getButtonItemRect(this, getModeIndex(), info.position, info.style);
			buttoncmd.setLayout(rect);
			
			// super.addChild is used because this class's addChild would append the info to its
			// list a second time and, with setDirty true, call back into this method.
			super.addChild(buttonItem, false);
		}
		
		for (HEADERITEM_INFO info : getItem().headerItemList) {
			HeaderItemCreateCommand hitemcmd = new HeaderItemCreateCommand();
			hitemcmd.setFrame(this);
			HeaderItem headerItem = new HeaderItem(makeHeaderItemID(), info);
			headerItem.setType(43);
			hitemcmd.setHeaderItem(headerItem);
			
			// Each header item's size and rect depend on both the total list size and its index,
			// so adding or removing one item changes the layout of all of them. The index is the
			// count HeaderItem.getHeaderItems reports at this point in the loop.
			int index = HeaderItem.getHeaderItems(this).size();
			headerItem.setSizeIndex(getItem().headerItemList.size(), index);
			Rectangle rect = HeaderItem.getHeaderItemRect(this, getModeIndex(), getItem().headerItemList.size(), index);
		
			hitemcmd.setLayout(rect);
	
			super.addChild(headerItem, false);
		}

		// notify listeners so that control positions and sizes are refreshed
		this.getListeners().firePropertyChange("RemoveChild", this,  null);
	}
	

	@Override
	public String getItemText() {
		return getItem().itemText;
	}
	
	@Override
	public HEADER_INFO getItem() {
		return (HEADER_INFO)super.getItem();
	}
	
	@Override
	public boolean addChild(FrameNode child, boolean setDirty) {
		boolean ret = super.addChild(child, false);

		if(ret) {
			if(child instanceof ButtonItem) {
				getItem().buttonList.add((BUTTONITEM_INFO)child.getItem());
			} else if(child instanceof HeaderItem) {
                                getItem().headerItemList.add((HEADERITEM_INFO)child.getItem());
			}
		}
		
		if(setDirty) {
			setDirty();
			refreshChildren();
		}
		return ret;
	}
	
	@Override
	public boolean removeChild(FrameNode child) {
		boolean b = children.remove(child);
		
		if (b) {
			if(child instanceof ButtonItem) {
				getItem().buttonList.remove((BUTTONITEM_INFO)child.getItem());
			} else if(child instanceof HeaderItem) {
				getItem().headerItemList.remove((HEADERITEM_INFO)child.getItem());
			}
			
			refreshChildren();
			this.firePropertyChange("RemoveChild", child, null);
		}
		return b;
	}
	
	@Override
	public Object getCopy() {
		int mode  = getModeIndex();
		
		Header header = new Header(getParent().getDocuments(), mode);
		header.parent = getParent();
		header.setCopyItem(getItem());

		return header;
	}
	
	public int getHeaderStyle() {
		return getHeaderStyleIndex(getItem().headerStyle);
	}
	
	public void setHeaderStyle(String headerStyle) {
		// The style is stored first. The resets below run only for a non-null style that differs
		// from the old one.
		String oldHeaderStyle = getItem().headerStyle;
		
		
		getItem().headerStyle = headerStyle;
		
		if (headerStyle != null && !headerStyle.equals(oldHeaderStyle)) {
			// cszHeaderStyle[0] drops all header items and resets every item color to "Default"
			// with opacity 100. cszHeaderStyle[2] keeps just the first header item, clears title
			// and description, and resets the selected-item colors. Any other style only clears
			// title and description.
			if (headerStyle.equals(cszHeaderStyle[0])) {
				removeHeaderItem();
				setHighlightedItemColor("Default");
				setHighlightedItemColorOpacity(100);
				setHighlightedItemTextColor("Default");
				setNormalItemColor("Default");
				setNormalItemColorOpacity(100);
				setNormalItemTextColor("Default");
				setPressedItemColor("Default");
				setPressedItemColorOpacity(100);
				setPressedItemTextColor("Default");
				setSelectedItemColor("Default");
				setSelectedItemColorOpacity(100);
				setSelectedItemTextColor("Default");
			} else if (headerStyle.equals(cszHeaderStyle[2])) {
				// keep only the first header item
				HEADERITEM_INFO item = null;
				if (getItem().headerItemList.size() > 0)
					item = getItem().headerItemList.get(0);
				
				// The first item was taken above because this call empties the whole list.
				removeHeaderItem();

				if (item != null)
					getItem().headerItemList.add(item);

				setDescriptionText("");
				setDescriptionTextColor("Default");
				setTitleIconPath(null);
				setHeaderTitleText("");
				setTitleTextColor("Default");
				setSelectedItemColor("Default");
				setSelectedItemColorOpacity(100);
				setSelectedItemTextColor("Default");

			} else {
				setDescriptionText("");
				setDescriptionTextColor("Default");
				setTitleIconPath(null);
				setHeaderTitleText("");
				setTitleTextColor("Default");
			}
		}
		// This check also rebuilds when the new style is null and the old one is not, a case that
		// skips the resets above. The event below fires even when the style is unchanged.
		if (oldHeaderStyle == null || !oldHeaderStyle.equals(headerStyle)) {
			refreshChildren();
		}

		this.firePropertyChange("Header Style", oldHeaderStyle, headerStyle);
	}
	
	/**
	 * Clears only the info list; the children stay as they are until refreshChildren runs.
	 */
	public void removeHeaderItem() {
		getItem().headerItemList.clear();
	}
	
	public String getDescriptionText() {
		return getItem().descriptionText;
	}
	
	/**
	 * Reads descriptionTextColor, the same field setDescriptionTextColor writes.
	 */
	public String getButtonDescriptionTextColor() {
		return getItem().descriptionTextColor;
	}
	
	public File getTitleIconPath() {
		File file = getImageFile(getItem().titleIconPath);
		if (file != null && !file.exists()) {
			String oldValue = getItem().titleIconPath;
			getItem().titleIconPath = "";
			this.firePropertyChange("TitleIconPath", oldValue, "");
			return null;
		}
		return file;
	}
	
	public String getHeaderTitleText() {
		return getItem().headerTitleText;
	}
	
	public String getTitleTextColor() {
		return getItem().titleTextColor;
	}
	
	// setter
	public void setDescriptionText(String Text) {
		String oldText = getItem().descriptionText;
		getItem().descriptionText = Text;
		
		this.firePropertyChange("DescriptionText", oldText, Text);
	}
	
	public void setDescriptionTextColor(String Color) {
		String oldColor = getItem().descriptionTextColor;
		getItem().descriptionTextColor = Color;
		
		this.firePropertyChange("DescriptionTextColor", oldColor, Color);
	}
	
	/**
	 * setHeaderStyle passes null here, which stores "" and so clears the icon.
	 */
	public void setTitleIconPath(String fileName) {
		String newValue = "";
		String oldValue 	= getItem().titleIconPath;
		
		if (fileName != null && !fileName.equals("None")) {
			if(Activator.isVersion_Above_2_0())
			    newValue = fileName;
			else
			    newValue = FILE_separator + this.getFrameKey() + FILE_separator + fileName;
		}

		getItem().titleIconPath = newValue;

		this.firePropertyChange("TitleIconPath", oldValue, newValue);
	}
	
	public void setHeaderTitleText(String headerTitleText) {
		String oldText = getItem().headerTitleText;
		getItem().headerTitleText = headerTitleText;
		
		this.firePropertyChange("HeaderTitleText", oldText, headerTitleText);
	}
		
	public void setTitleTextColor(String Color) {
		String oldColor = getItem().titleTextColor;
		getItem().titleTextColor = Color;
		
		this.firePropertyChange("HeaderTitleTextColor", oldColor, Color);
	}
	
	/**
	 * Tries cszCtlType[43] followed by 1, 2, 3 and so on until IsExistID finds no header item with
	 * that name. If items with suffixes 1 and 2 exist, the suffix 3 is returned.
	 */
	public String makeHeaderItemID() {
		int i = 1;
		String s;
		
		do {
			s = String.format("%s%d", cszCtlType[43], i++);
		} while ((IsExistID(s)));
		
		return s;
	}
	
	private boolean IsExistID(String s) {
		List<HeaderItem> hItems = HeaderItem.getHeaderItems(this);
		for (HeaderItem item : hItems) {
			if (item.getName().equals(s))
				return true;
		}

		return false;
	}
	
	/**
	 * Returns 0 when there are no buttons. When the tag info has dftlSize set, the margin becomes
	 * minSize.x, and the width is the margin plus temp1 parsed as an integer for text buttons, or
	 * plus dftlSize.x otherwise; for example, minSize.x 10 and temp1 "100" give 110. Without that
	 * tag info the margin stays 8, giving 120 for text buttons and 68 otherwise.
	 */
	public int getButtonWidth() {
		if (getItem().buttonList.size() > 0) {
			int marginWidth = 8;
			Tag_info btnTag = OspResourceManager.getTagInfo(cszTag[45], this.parent.getTagKey());
			if (btnTag != null && btnTag.dftlSize != null) {
				marginWidth = btnTag.minSize.x;
				if (ButtonItem.isButtonText(this)) {
					// A temp1 that is not an integer falls through to the fixed default of 112
					// plus the margin.
					try {
						return marginWidth + Integer.parseInt(btnTag.temp1);
					} catch (NumberFormatException e) {
						e.getMessage();
					}
					return 53*2+6 + marginWidth; //default value (53*2+6) 
				} else {
					return btnTag.dftlSize.x + marginWidth;
				}
			} else {
				if (ButtonItem.isButtonText(this))
					return 53*2+6 + marginWidth; //default value (53*2+6)
				else
					return 60 + marginWidth;
			}
		}
		
		return 0;
	}
}
