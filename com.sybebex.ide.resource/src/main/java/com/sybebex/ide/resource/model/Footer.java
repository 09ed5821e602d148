/*
 * Keeps a footer frame node's children in step with its FOOTER_INFO model. The model's footer item
 * list, optional back button and button list are the source, and refreshChildren rebuilds every
 * child from them, drops entries that get no rectangle, and resizes the footer. addChild and
 * removeChild edit the model first and then rebuild, while the rebuild itself calls the parent's
 * addChild so the model lists are not appended to again. In style 4 with more than four items, a
 * more button takes the fourth slot, and isExpand switches between three items plus that button
 * and all items on several rows. Height and vertical position are kept for layout modes 0 and 1,
 * anchored to the parent's bottom edge.
 */
package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.commands.BackButtonCreateCommand;
import com.sybebex.ide.resource.commands.ButtonItemCreateCommand;
import com.sybebex.ide.resource.commands.FooterItemCreateCommand;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.resinfo.BACKBUTTON_INFO;
import com.sybebex.ide.resource.resinfo.BUTTONITEM_INFO;
import com.sybebex.ide.resource.resinfo.FOOTERITEM_INFO;
import com.sybebex.ide.resource.resinfo.FOOTER_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class Footer extends HeaderFooter {
	
	/* recommand size */
	public static final int FOOTER_DEFAULT_WIDTH	= 480;
	public static final int FOOTER_DEFAULT_HEIGHT	= 800;
	public static final int FOOTER_MIN_WIDTH		= 71;
	public static final int FOOTER_MIN_HEIGHT		= 71;
	
	public Footer() {
		super();
	
		setItem(new FOOTER_INFO());
	}

	public Footer(String name, FOOTER_INFO item) {
		super(name, item);
	}
	
	/**
	 * True while a style-4 footer shows all items on several rows; only expandFooter and
	 * collapseFooter change it, and both rebuild the children and the layout afterwards.
	 */
	private boolean isExpand = false;

	public Footer(OspAbstractFrame parent, int frameMode) {
		super(parent, frameMode);
		setItem(new FOOTER_INFO());
	}

	
	/**
	 * Rebuilds children in a fixed order: footer items, the more button, the back button, then
	 * buttons. A footer item's slot index therefore equals the number of footer items already
	 * added. It ends by resizing the footer and firing "AddChild" so listeners redraw.
	 */
	public void refreshChildren() {
		
		ButtonItemCreateCommand buttoncmd;
		BackButtonCreateCommand backcmd;
		FooterItemCreateCommand fitemcmd;
				
		// Must run first: makeFooterItemID and FooterItem.getFooterItems look only at current
		// children, so each rebuild numbers IDs again from 1.
		children.clear();						
		
		List<ITEM_INFO> delList = new ArrayList<ITEM_INFO>();

		/* item */
		for (FOOTERITEM_INFO info : getItem().footerItemList) {
			
			FooterItem footerItem = new FooterItem(info.id, info);
			
			fitemcmd = new FooterItemCreateCommand();		
			fitemcmd.setFrame(this);
			
			// The child gets a fresh ID from makeFooterItemID rather than info.id; the node built
			// from info.id above is discarded.
			footerItem = new FooterItem(makeFooterItemID(), info);
			footerItem.setType(44);
			fitemcmd.setFooterItem(footerItem);
								
			int index = FooterItem.getFooterItems(this).size();
			int listSize = getItem().footerItemList.size();
			// Collapsed style 4 with more than four items fills only slots 0 to 2 and sizes them
			// as four columns. E.g. six items: indices 0, 1 and 2 are added and the loop stops at
			// index 3.
			if(getFooterStyle() == 4 && !isExpand){				
				if( (listSize > 4 && index > 2) || (listSize == 4 && index > 3) ){ 
					break;
				}
				
				if(listSize > 4){
					listSize = 4;
				}
			}
			
			
			// The rectangle uses the unshifted index; only the size index below is shifted.
			Rectangle rect = FooterItem.getFooterItemRect(this, getModeIndex(), listSize, index);
			
			// Expanded with more than four items, size indices from the fourth item on move up by
			// one, so items take 0, 1, 2, 4, 5 and slot 3 stays free.
			if(isFooterExpand()){
				if(listSize > 4 && index >= 3){
					index += 1;
				}
			}
						
			footerItem.setSizeIndex(listSize, index);
			

			
			// A null rectangle means the current style has no place for this item. Its info is
			// queued, but the queue is applied only when the style is not 4.
			if(rect == null){
				//deleted item by modify footer style.. remove model info list.
				delList.add(info);
				continue;
			}

			fitemcmd.setLayout(rect);
			
			// The parent's addChild is used so this class's override does not add the info to the
			// model list again.
			super.addChild(footerItem, false);
		}
		
		if(getFooterStyle() != 4){
			getItem().footerItemList.removeAll(delList);
		}else if(getItem().footerItemList.size() > 4){
			
			FooterMoreButton moreButton = getMoreButton();
			
			// With one item, lines is 1 in getFooterHeight, so this is the height of a single row.
			int dftlHeight = getFooterHeight(getModeIndex() , 1);
			
			// Number of footer items just added: three when collapsed, all of them when expanded.
			int index = FooterItem.getFooterItems(this).size();
			
			// add more button.
			int listSize;
			if(isExpand){
				listSize = getItem().footerItemList.size();
			}else{
				listSize = 4;
			}
			
			// norma size set
			moreButton.setSizeIndex(listSize, index);
			
			// normal rect
			Rectangle rect = new Rectangle();
			
			// Only x is used, and it is overwritten below.
			Point size = new Point(160, 60);
			
			// The more button takes the last of at most four columns. E.g. parent width 480,
			// collapsed: 480/4 = 120 wide, x = 360, y = 2 because index 3 gives row 0.
			if(listSize < 5){
				size.x = parent.getLayout(0).width / listSize;
			}else{
				size.x = parent.getLayout(0).width / 4;
			}
			
			rect.x = this.parent.getLayout(0).width - size.x;
			// Row is index/4; the +2 here and -4 on the height leave a 2-pixel gap above and
			// below.
			rect.y = (dftlHeight * (index / 4)) + 2;
			
			rect.width = size.x;
			rect.height = dftlHeight - 4;

			Layout layout = new Layout(0, rect);
			
			moreButton.setLayout(layout);
			

			// highlight rect
			rect = new Rectangle();
			
			if(listSize < 5){
				size.x = parent.getLayout(1).width / listSize;
			}else{
				size.x = parent.getLayout(1).width / 4;
			}
			
			
			rect.x = this.parent.getLayout(1).width - size.x;
			rect.y = (dftlHeight * (index / 4)) + 2;
			
			rect.width = size.x;
			rect.height = dftlHeight - 4;

			layout = new Layout(1, rect);
			
			moreButton.setLayout(layout);
			
			super.addChild(moreButton, false);
		}
		
		/* back button */
		if(getItem().backButton != null){
			backcmd = new BackButtonCreateCommand();		
			backcmd.setFrame(this);
			
			BackButton backbutton = new BackButton("back", getItem().backButton);		
			backbutton.setType(47);
			backcmd.setItem(backbutton);
			backbutton.setName("back");
			
			Rectangle rect = BackButton.getBackButtonRect(this, getModeIndex());
			if(rect == null){
				// With no rectangle for the back button in this mode, the model drops it, so
				// isShowBackButton turns false.
				getItem().backButton = null;
			}else{
				backcmd.setLayout(rect);					
				super.addChild(backbutton, false);
			}
		}
		
		/* button */
		delList.clear();
		// Counts the model's footer items after any trimming done by the item loop.
		int itemSize = getItem().footerItemList.size();
		
		// Buttons are kept only in styles 2 and 3 with at most two footer items. In all other
		// cases the model's button list is emptied.
		if( getFooterStyle() == 2 || getFooterStyle() == 3){

			if(itemSize > 2){
				getItem().buttonList.clear();
			}
			
			for (BUTTONITEM_INFO info : getItem().buttonList) {
				
				buttoncmd = new ButtonItemCreateCommand();
				buttoncmd.setFrame(this);
				
				ButtonItem buttonItem = new ButtonItem(info.id, info);
				buttonItem.setType(45);
				buttoncmd.setButtonItem(buttonItem);
												
				Rectangle rect = ButtonItem.getButtonItemRect(this, getModeIndex(), info.position, info.style);
				if(rect == null){
					//deleted item by modify footer style.. remove model info list.
					delList.add(info);
					continue;
				}
				buttoncmd.setLayout(rect);					

				super.addChild(buttonItem, false);				
			}

			getItem().buttonList.removeAll(delList);
		}else{
			getItem().buttonList.clear();
		}
		
		// Sizes from the items actually shown, which is three for a collapsed style-4 footer, not
		// the model's count.
		refreshLayout(FooterItem.getFooterItems(this).size());
		
		getListeners().firePropertyChange("AddChild", this, null);	
	}
	
	private FooterMoreButton moreButton;

	/**
	 * Built once and reused across rebuilds; the expand state is copied into it only when it is
	 * created.
	 */
	private FooterMoreButton getMoreButton(){
		if(moreButton == null){
			moreButton = new FooterMoreButton(null, getModeIndex());
			moreButton.setName("more");
			moreButton.setIsExpand(isExpand);
		}
		
		return moreButton;
	}

	@Override
	public String getItemText() {
		return getItem().itemText;
	}
	
	@Override
	public FOOTER_INFO getItem() {
		return (FOOTER_INFO)super.getItem();
	}

	public boolean isShowBackButton() {
		
		if(getItem().backButton != null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * The child's info is recorded in the matching model list only if the parent accepted the
	 * child. With setDirty the children are then rebuilt from the model, so footer items, buttons
	 * and the back button are replaced by new nodes made from the same infos.
	 */
	@Override
	public boolean addChild(FrameNode child, boolean setDirty) {
		
		boolean ret = super.addChild(child, false);
		if(ret){
			if(child instanceof ButtonItem){
				getItem().buttonList.add((BUTTONITEM_INFO)child.getItem());
			}else if(child instanceof BackButton){
				getItem().backButton = (BACKBUTTON_INFO)child.getItem();
			}else if(child instanceof FooterItem){ 
				getItem().footerItemList.add((FOOTERITEM_INFO)child.getItem());
			}
		}
		
		if(setDirty){
			setDirty();
			refreshChildren();
			refreshLayout(getItem().footerItemList.size());
		}
		
		return ret;
	}

	@Override
	public boolean removeChild(FrameNode child) {
		
		// Updates the model only if the child was present. The info must leave the model before
		// refreshChildren, or the rebuild would recreate it.
		boolean b = children.remove(child);
				
		if(b){
			
			if(child instanceof ButtonItem){
				getItem().buttonList.remove((BUTTONITEM_INFO)child.getItem());
			}
			
			if(child instanceof BackButton){ 
				getItem().backButton = null;
			}else if(child instanceof FooterItem){ 
				getItem().footerItemList.remove((FOOTERITEM_INFO)child.getItem());
			}
			
			refreshChildren();
			
			refreshLayout(getItem().footerItemList.size());
						
			firePropertyChange("RemoveChild", child, null);					
		}
		
		return b;
	}
	
	@Override
	public Object getCopy() {

		int mode = getModeIndex();
		// Copy is built in the same mode from the parent's documents; setCopyItem supplies the
		// model.
		Footer footer = new Footer(getParent().getDocuments(), mode);
		footer.parent = getParent();
		footer.setCopyItem(getItem());
		
		return footer;
	}

	public int getFooterStyle() {
		return getFooterStyleIndex(getItem().footerStyle);
	}
	
	public void setFooterStyle(String footerStyle){
		
		String oldFooterStyle = getItem().footerStyle;
		
		getItem().footerStyle = footerStyle;
		
		// Heights computed here use the item count before trimming; the refreshChildren call below
		// resizes again from the trimmed list.
		if(!oldFooterStyle.equals(footerStyle)){
			int footerHeight = getFooterHeight(1, getItem().footerItemList.size());
			
			Layout layout = getLayout(1);
			layout.height = footerHeight;
			layout.y = getParent().getLayout(1).height - layout.height;
			
			setLayout(layout);
						
			// layout of mode 0
			footerHeight = getFooterHeight(0, getItem().footerItemList.size());
			
			layout = getLayout(0);				
			layout.height = footerHeight;
			layout.y = getParent().getLayout(0).height - layout.height;
			
			setLayout(layout);
			
            ArrayList<FOOTERITEM_INFO> itemList = this.getItem().footerItemList;
            int itemSize = itemList.size();
            
            // Each style caps the item count and clears the field it does not show: 0 and 2 clear
            // icon paths, 1 and 3 clear text. E.g. style 0 with a back button and six items keeps
            // three. Style 4 is not trimmed.
            switch (getFooterStyle()){
            case 0:
            {
            	// A back button takes one slot, so the cap drops by one.
            	if(this.getItem().backButton != null){
            		if(itemSize > 3){
            			removeListItem(itemList, 3);
            		}
            	}else if(itemSize > 4){
            		removeListItem(itemList, 4);
            	}
                
                for(FOOTERITEM_INFO item : itemList){
                    item.normalIconPath = "";
                    item.disabledIconPath = "";
                    item.highlightedIconPath = "";
                    item.pressedIconPath = "";
                }
            }
            	break;
            
            case 1:
            {
            	if(this.getItem().backButton != null){
            		if(itemSize > 4){
            			removeListItem(itemList, 4);
            		}
            	}else if(itemSize > 5){
            		removeListItem(itemList, 5);
            	}
                
                for(FOOTERITEM_INFO item : itemList){
                    item.text = "";
                }
            }
            	break;
            case 2:
            {
                if(itemSize > 4){
                    removeListItem(itemList, 4);
                }
                
                for(FOOTERITEM_INFO item : itemList){
                    item.normalIconPath = "";
                    item.disabledIconPath = "";
                    item.highlightedIconPath = "";
                    item.pressedIconPath = "";
                }
            }
            	break;
            
            case 3:
            {
                if(itemSize > 4){
                    removeListItem(itemList, 4);
                }
                
                for(FOOTERITEM_INFO item : itemList){
                    item.text = "";
                }
            }
            	break;
            default:
            	break;
            }
            
            this.refreshChildren();
		}
		
		// Fired on the footer and on the parent even when the style is unchanged.
		firePropertyChange("Footer Style", oldFooterStyle, footerStyle);
		
		this.getParent().getListeners().firePropertyChange("Footer Style", oldFooterStyle, footerStyle);		
	}
	
	/**
	 * Removes elements from startIndex to the end, stopping early at a null element. A null list,
	 * or one no longer than startIndex, is left as is. E.g. six items with startIndex 4 leave
	 * indices 0 to 3.
	 */
	private void removeListItem(ArrayList<FOOTERITEM_INFO> itemList, int startIndex){
	    
	    FOOTERITEM_INFO item = null;
	    
	    if(null == itemList || itemList.size() <= startIndex) return;
	    
        item = itemList.get(startIndex);
        
        while (true) 
        {
            if(null == item)   break;

            itemList.remove(startIndex);
	        
	        if (startIndex >= itemList.size()) 
	            break;
	        
            item = itemList.get(startIndex);
	    }
	}
	
	// Returns the first footer item ID not yet used by a footer item.
	public String makeFooterItemID(){
	    int i=1;
	    String s;
	    
	    do {
	        // The prefix comes from the same index 44 passed to setType for footer items. E.g.
	        // with children named prefix1 and prefix2, this returns prefix3; IDs freed by removal
	        // are reused.
	        s = String.format("%s%d",cszCtlType[44],i++ );
	    }while(IsExistID(s));
	    
	    return s;
	}
	
	/**
	 * Checks only the names of current footer item children, not the model's infos.
	 */
	private boolean IsExistID(String s){
	    
	    /* foot item */
	    List<FooterItem> fItems = FooterItem.getFooterItems(this);
	    for(FooterItem item : fItems){
	        if(item.getName().equals(s)) 
	            return true;
	    }
	    
	    return false;
	}

	/**
	 * Does nothing without a parent. Otherwise it places the footer's bottom edge on the parent's
	 * bottom edge in both modes. E.g. parent height 800 and footer height 76 give y 724.
	 */
	private void refreshLayout(int itemSize){

		if(getParent() == null){
			return;
		}
		
		/* layout of mode 1 */
		int footerHeight = getFooterHeight(1, itemSize); 
		Layout layout = getLayout(1);		
		layout.y = getParent().getLayout(1).height - footerHeight;
		layout.height = footerHeight;
		setLayout(layout);
		
		/* layout of mode 0 */
		footerHeight = getFooterHeight(0,itemSize);
		layout = getLayout(0);		
		layout.y = getParent().getLayout(0).height - footerHeight;
		layout.height = footerHeight;
		setLayout(layout);
	}
	
	public void expandFooter() {
		if(!isExpand && getFooterStyle() == 4){
			isExpand = true;
			refreshChildren();
			refreshLayout(getItem().footerItemList.size());
		}
	}
	
	public void collapseFooter(){
		if(isExpand && getFooterStyle() == 4){
			isExpand = false;
			refreshChildren();
			refreshLayout(getItem().footerItemList.size());
		}
	}
	
	public int getFooterHeight(int mode, int itemSize )
	{
		// Without a more button one item is subtracted first, so four items give 3/4+1 = 1 row.
		// With a more button every item counts, which leaves room for its slot. E.g. five items
		// give 5/4+1 = 2 rows; the cap at 15 limits this to 4 rows.
		if(!isMoreButton() && itemSize > 0){
			itemSize = itemSize - 1;
		}
		
		int lines;
		
		if( itemSize > 15 )	itemSize = 15;
		
		lines = itemSize / 4 + 1;
		
		Tag_info footerInfo = OspResourceManager.getTagInfo(FrameConst.cszTag[41], getTagKey());
		int footerHeight;
		
		if(footerInfo == null){
			footerHeight = 76;
		}else{
			footerHeight = footerInfo.dftlSize.y;
		}
		
		// Mode 1 is shorter by temp2 from the tag info when set, else by 4 or 2 for those tag
		// keys, else by 12. E.g. with no tag info and neither key check true: 76-12 = 64.
		if(mode == 1)	{			
			if(footerInfo != null && footerInfo.temp2 != null && !footerInfo.temp2.isEmpty()){
				footerHeight -= Integer.parseInt(footerInfo.temp2);
			}else if(OspResourceManager.isScotia(getTagKey())){
				footerHeight -= 4;
			}else if(OspResourceManager.isKara(getTagKey())){
				footerHeight -= 2;				
			}else{
				footerHeight -= (4+4+4);
			}
		}
		
		// Only an expanded style-4 footer grows with rows: 64 × 2 rows = 128.
		if(getFooterStyle() == 4 && isExpand){
			return footerHeight * lines;
		}
		else{
			return footerHeight;
		}
	}
	
	public boolean isMoreButton(){
		int listSize = getItem().footerItemList.size();
		if(getFooterStyle() == 4 && listSize > 4){
			return true;
		}
		return false;
	}
	
	public boolean isFooterExpand(){
		return isExpand;
	}

	/**
	 * Only normalIconPath is checked; other icon paths do not count.
	 */
	public boolean isHasIconItem() {
		ArrayList<FOOTERITEM_INFO> itemList = this.getItem().footerItemList;
		
		if(itemList == null) return false;
		
		for(FOOTERITEM_INFO item : itemList){
			if(item.normalIconPath != null && !item.normalIconPath.isEmpty()){
			    return true; 
			}
		}
		return false;
	}
}
