/*
 * Models a popup resource for one screen key. It holds a POPUPFRAME_INFO frame, a table of items,
 * and an OspPopupMarkup that mirrors the parent-child tree of item ids. Item edits update both
 * m_items and the markup. Scroll panel items are linked to OspPanel objects reached through
 * getPanel, which getClone copies and deleteRsc drops along with the item. getClone and changeSize
 * retarget layouts to another screen and reset picker heights to that screen's default tag size.
 * Id checks reach into the manager's popup and form tables for the same screen, and replaceRscID
 * can rekey this popup in that table.
 */
package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.resinfo.COLORPICKER_INFO;
import com.sybebex.ide.resource.resinfo.DATEPICKER_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;
import com.sybebex.ide.resource.resinfo.POPUPFRAME_INFO;
import com.sybebex.ide.resource.resinfo.SCROLLPANEL_INFO;
import com.sybebex.ide.resource.resinfo.TIMEPICKER_INFO;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;

public class OspPopup extends OspAbstractFrame implements FrameConst {

	/**
	 * Child-id tree kept in step with m_items by insertRsc, deleteRsc and replaceRscID.
	 */
	public OspPopupMarkup m_Markup;
	
	public OspPopup(OspResourceManager resoureManger, String strScreen) {
		super(resoureManger, strScreen);
		this.m_infoFrame = new POPUPFRAME_INFO();
		this.m_Markup = new OspPopupMarkup(this);
	}

	/**
	 * Both file accessors return an empty string when the frame is null.
	 */
	public String getHeadPath(){
		return (m_infoFrame == null) ? "" : ((POPUPFRAME_INFO)m_infoFrame).getHeadPath();
	}

	public String getFileName() {
		return (m_infoFrame == null) ? "" : ((POPUPFRAME_INFO)m_infoFrame).getFileName();
	}

	/**
	 * Returns null for a null or empty key or the current key. The copy's file name is the source
	 * name with every occurrence of the current key replaced by the new one.
	 */
	public OspPopup getClone(String newScreenKey) {
		
		if(newScreenKey==null || newScreenKey.isEmpty() || newScreenKey.equals(this.getKey())){
			return null;
		}
		
		OspPopup clonePopup = new OspPopup(this.getManager(), newScreenKey);
		
		clonePopup.setDirty(true);
		clonePopup.m_infoFrame = this.m_infoFrame.getCopy();
		clonePopup.m_infoFrame.children= this.m_infoFrame.children;
		((POPUPFRAME_INFO )clonePopup.m_infoFrame).setFileName(((POPUPFRAME_INFO )m_infoFrame).getFileName().replace(this.getKey(), newScreenKey));	
		
		// Each of the two frame modes is recomputed and stored under the mode of its result, after
		// the old entry is removed.
		Layout popupLayout = getComputeLayout(newScreenKey, this.m_infoFrame.layout.get(cszFrmMode[0]));
		clonePopup.m_infoFrame.layout.remove(cszFrmMode[0]);
		clonePopup.m_infoFrame.layout.put(popupLayout.mode, popupLayout);
		
		popupLayout = getComputeLayout(newScreenKey, this.m_infoFrame.layout.get(cszFrmMode[1]));
		clonePopup.m_infoFrame.layout.remove(cszFrmMode[1]);
		clonePopup.m_infoFrame.layout.put(popupLayout.mode, popupLayout);

		Point oldSize = this.getSize();
		Point newSize = Activator.getSScreenToPoint(newScreenKey);
		clonePopup.m_infoFrame.setLayoutStyle(clonePopup.m_infoFrame.getStringMode(),
				clonePopup.m_infoFrame.getLayoutInfo(clonePopup.m_infoFrame.getStringMode()).getContainerLayoutStyle());

		Enumeration<String> e = this.m_items.keys();
		while (e.hasMoreElements()) {
			
			ITEM_INFO itemClone,item = this.m_items.get(e.nextElement());
			if (item == null) {
				continue;
			}
			
			itemClone = item.getCopy();
			itemClone.children= item.children;

			Enumeration<String> e2 = item.layout.keys();
			while (e2.hasMoreElements()) {
				Layout itemCloneLayout = getComputeLayout(newScreenKey, item.layout.get(e2.nextElement()));
				//cloneItem 이 날짜 선택, 시간 선택, 색상 선택, 이때 이미지 사이즈 를 셋팅한다.
				if(itemClone instanceof COLORPICKER_INFO || itemClone instanceof DATEPICKER_INFO|| itemClone instanceof TIMEPICKER_INFO){
					// Picker heights come from the target screen's default tag size for the item's
					// type, replacing the computed height.
					Tag_info tagInfo = OspResourceManager.getTagInfo(cszTag[itemClone.type], newScreenKey);
	
					itemCloneLayout.height = tagInfo.dftlSize.y;	
				}
				
				itemClone.layout.put(itemCloneLayout.mode, itemCloneLayout);
			}

			generationItem(oldSize, newSize, itemClone);
			
			// The linked panel, found by panelId among this popup's panels, is cloned for the new
			// screen and added to the clone popup. It is reparented to the clone, and its frame's
			// parent is set to the cloned scroll panel item, so the pair stays linked.
			if (itemClone instanceof SCROLLPANEL_INFO) {
				SCROLLPANEL_INFO itemScrollPanel = (SCROLLPANEL_INFO)itemClone;
				Hashtable<String,OspPanel> panels = this.getPanel();
				OspPanel clonePanel = panels.get(itemScrollPanel.panelId).getClone(newScreenKey);
				clonePopup.addPanel(clonePanel);
				clonePanel.setParent(clonePopup);
				PANELFRAME_INFO panelInfo = (PANELFRAME_INFO)clonePanel.m_infoFrame;
				panelInfo.setParent(itemScrollPanel);	
			}

			clonePopup.m_items.put(itemClone.id, itemClone);

			if(OspMarkup.isContainer(itemClone))
				itemClone.setLayoutStyle(itemClone.getStringMode(),
						itemClone.getLayoutInfo(itemClone.getStringMode()).getContainerLayoutStyle());

		}
		
		return clonePopup;
	}
	
	/**
	 * Does nothing for a null or empty key or the current key. Otherwise it rewrites the frame's
	 * two mode layouts and every item layout in place, resets picker heights to the new screen's
	 * default, rescales items from the current size, then sets the new size.
	 */
	public void changeSize(String newScreenKey) {
		if(newScreenKey==null || newScreenKey.isEmpty() || newScreenKey.equals(this.getKey())){
			return;
		}
	
		Layout layout = this.m_infoFrame.layout.get(cszFrmMode[0]);
		this.computeLayout(newScreenKey, layout);

		layout = this.m_infoFrame.layout.get(cszFrmMode[1]);
	    this.computeLayout(newScreenKey, layout);
		
	    // Read before setSize below, so rescaling starts from the size in effect before this call.
	    Point oldSize = this.getSize();
		Point newSize = Activator.getSScreenToPoint(newScreenKey);
		
		
		Enumeration<String> e = this.m_items.keys();
		while (e.hasMoreElements()) {
			ITEM_INFO item = this.m_items.get(e.nextElement());
			if (item == null) {
				continue;
			}
			Enumeration<String> e2 = item.layout.keys();
			while (e2.hasMoreElements()) {
				layout = item.layout.get(e2.nextElement());
				this.computeLayout(newScreenKey, layout);
				if(item instanceof COLORPICKER_INFO || item instanceof DATEPICKER_INFO || item instanceof TIMEPICKER_INFO) {							
					Tag_info tagInfo = OspResourceManager.getTagInfo(cszTag[item.type], newScreenKey);
	
					layout.height = tagInfo.dftlSize.y;					
	
				}
				
			}				
			this.generationItem(oldSize, newSize, item);
		}
		
		this.setSize(newSize);
	
	}

	
	/**
	 * Counts up from 1 for the first IDC_ id free across this screen's popups, forms and this
	 * popup's items. For example, if the id ending in 1 is taken, it returns the one ending in 2.
	 */
	@Override	public String makeID(int ctlType, String resource) {
		int num = 1;
		String strID;

		while (true) {
			strID = String.format("%s%s%d", "IDC_", cszCtlType[ctlType], num++);
			if (!this.isExistID(this.getKey(), strID))
				break;
		}

		return strID;
	}
	
	public POPUPFRAME_INFO getFrame() {
		return (POPUPFRAME_INFO)this.m_infoFrame;
	}

	/**
	 * After the base class accepts the item, its id is added under pID in the markup. A scroll
	 * panel is bound to an existing panel when its panelId names one with a panel frame; otherwise
	 * insertPanel creates one. When a panel is bound, its frame's parent becomes the item and the
	 * item's panelId becomes that frame's id.
	 */
	public boolean insertRsc(String itemID, ITEM_INFO item, String pID) {
	
		if(!super.insertRsc(itemID, item, pID))
			return false;
		
		m_Markup.insertChildId(pID, itemID);
		
		if (item instanceof SCROLLPANEL_INFO) {
			PANELFRAME_INFO panelInfo = null;
			if( ((SCROLLPANEL_INFO)item).panelId != null && !((SCROLLPANEL_INFO)item).panelId.isEmpty()) {
				Hashtable<String, OspPanel> panels = this.getPanel();
				// 패널이 실존하는지 체크 해야 한다.
				if(panels != null) {
					OspPanel panel = panels.get(((SCROLLPANEL_INFO)item).panelId);
					if(panel != null && panel.m_infoFrame instanceof PANELFRAME_INFO)
						panelInfo = (PANELFRAME_INFO)panel.m_infoFrame;
				}
			}
			
			if(panelInfo == null)
				panelInfo = insertPanel();
			
			if(panelInfo != null) {
				panelInfo.setParent((SCROLLPANEL_INFO)item);
				((SCROLLPANEL_INFO)item).panelId= panelInfo.id;
			}				
		}	
		
		return true;
	}

	/**
	 * True when id names a popup or form of this screen or an item here. With no resource view
	 * open only this popup's own items are checked.
	 */
	public boolean isExistID(String screensize, String id) {

		ResourceExplorer view = ResourceExplorer.getResourceView();
		if(view==null) return super.isExistID(id);

		// m_Popup and m_Form are looked up by screen key, then by id. A popup or form with that id
		// on the screen counts as taken.
		if(getManager()!=null && getManager().m_Popup!=null){
			Hashtable<String, OspPopup> popupes = getManager().m_Popup.get(screensize);
			if(popupes!=null){
				if(popupes.get(id)!=null) return true;
			}
		}
		if(getManager()!=null && getManager().m_Form!=null && getManager().m_Form.get(screensize)!=null){
			if(getManager().m_Form.get(screensize).get(id)!=null) return true;
		}
		return super.isExistID(id);
		
	}
	
	/**
	 * Does nothing for an unknown id. An item with a non-empty pID is unlinked from its parent in
	 * the markup; if it is a scroll panel, its panel is dropped and that panel's editor closed.
	 * The item is then removed from m_items.
	 */
	public void deleteRsc(String strID) {

		ITEM_INFO item = m_items.get(strID);
		if (item == null) {
			return;
		}
		
		ITEM_INFO pinfo = m_items.get(strID);
		if (pinfo != null && pinfo.pID != null && !pinfo.pID.isEmpty()) {
			m_Markup.removeChildId(item.pID, item.id);
			if (item instanceof SCROLLPANEL_INFO) {
				this.getPanel().remove(((SCROLLPANEL_INFO)item).panelId);
				
				ResourceExplorer.closePanelEditor(getKey(), this.m_infoFrame.id, ((SCROLLPANEL_INFO)item).panelId);
			}
				
		}
		
		m_items.remove(strID);
		//당장 저장하지 않기에 여기서 Dirty 는 True 이다.
		setDirty(true);
	}

	/**
	 * Fails when this screen has no popup table, when newID is in use on the screen, or when oldID
	 * is unknown.
	 */
	public boolean replaceRscID(String oldID, String newID) {

		String key = this.getKey();
		Hashtable<String, OspPopup> popups = getManager().m_Popup.get(key);
		if(popups==null) return false;
		
		if (this.isExistID(key, newID)) {
			return false;
		}

		ITEM_INFO tempItem = m_items.get(oldID);
		if (tempItem == null) {
			return false;
		}

		// For type 6, every id in the item's children gets pID newID, and the screen's popup table
		// maps newID to this popup in place of oldID. The method returns there.
		if (tempItem.type == 6) {

			String rescIDs = tempItem.children;
			Vector<String> ary = OspForm.putIDsInArray(rescIDs);

			for (int i = 0; i < ary.size(); i++) {
				ITEM_INFO chItem = m_items.get(ary.elementAt(i));
				if (chItem != null) {
					chItem.pID = newID;
					// The remove and put use the same key, so the child stays under its own id.
					this.m_items.remove(chItem.id);
					this.m_items.put(chItem.id, chItem);
				}
			}
			
			setDirty(true);
			popups.remove(oldID);
			popups.put(newID, this);			

			return true;

		} else if(tempItem.type == 31 
				|| tempItem.type == 24 
				|| tempItem.type == 30 
				|| tempItem.type == 6) { 
			// For types 31, 24 and 30, each item listed in the frame's children whose pID is oldID
			// is moved to newID.
			ITEM_INFO form= this.m_infoFrame;
			Vector<String> ary = OspForm.putIDsInArray(form.children);

			for (int i = 0; i < ary.size(); i++) {
				ITEM_INFO chItem = m_items.get(ary.elementAt(i));
				if (chItem!=null) {
					if(chItem.pID.equals(oldID)) {
						chItem.pID = newID;
						this.m_items.remove(chItem.id);
						this.m_items.put(chItem.id, chItem);
					}
				}
			}			
		}

		// The item is rekeyed under newID in m_items and renamed in the markup under its own
		// parent.
		tempItem.id = newID;

		this.m_items.remove(oldID);
		this.m_items.put(tempItem.id, tempItem);
		
		m_Markup.replaceChildId(tempItem.pID,oldID,newID);
		
		setDirty(true);
		return true;
	}
	/**
	 * When strID is the frame's id, pItem's values are copied into the frame. Otherwise pItem
	 * itself replaces the stored entry. Returns false only for an unknown item id.
	 */
	public boolean updateRsc(String strID, ITEM_INFO pItem) {

		ITEM_INFO item = m_items.get(strID);

		if (m_infoFrame.id.equals(strID)) {

			m_infoFrame.copy(pItem);

			setDirty(true);
			return true;
		} else {
			if (item == null) {
				return false;
			}
			m_items.remove(strID);
			m_items.put(strID, pItem);
		}

		setDirty(true);
		return true;
	}
}
