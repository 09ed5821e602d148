/*
 * Models a panel resource that belongs to a form or popup frame. It holds a PANELFRAME_INFO frame
 * plus a table of child items keyed by id. The frame's children field is a pipe-delimited list of
 * item ids, and insertRsc, deleteRsc and replaceRscID keep it in step with m_items. getClone
 * builds a new panel for another screen key with recomputed layouts, while changeSize rescales
 * this panel in place. Edits mark the panel dirty, and save writes it through the parent's form or
 * popup XML and clears the flag.
 */
package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;

import java.util.Enumeration;

import org.eclipse.swt.graphics.Point;

public class OspPanel extends OspAbstractFrame implements FrameConst{

	/**
	 * Owning form or popup. save picks the XML writer from its runtime type, and getClone hands
	 * the same parent to the copy.
	 */
	private OspAbstractFrame m_Parent;
	
	
	public OspPanel(OspResourceManager frame, OspAbstractFrame parent, String strScreen) {
		super(frame, strScreen);
		this.m_Parent= parent;
		this.m_infoFrame = new PANELFRAME_INFO();
	}

	/**
	 * Returns null for a null or empty key. The copy gets fresh item copies that share the
	 * source's children strings. Their layouts are recomputed for the new screen, and
	 * generationItem rescales their positions from this panel's size to the target screen's point
	 * size.
	 */
	public OspPanel getClone(String newScreenKey) {
		if(newScreenKey==null || newScreenKey.isEmpty()){
			return null;
		}
		
		OspPanel clonePanel = new OspPanel(this.getManager(),this.m_Parent, newScreenKey);
		clonePanel.setDirty(true);
		clonePanel.m_infoFrame = this.m_infoFrame.getCopy();
		clonePanel.m_infoFrame.children= this.m_infoFrame.children;
		// Screens for which isScotia is true force full background opacity on the copy.
		if(OspResourceManager.isScotia(newScreenKey)) {
			((PANELFRAME_INFO) clonePanel.m_infoFrame).bgColorOpacity = 100;
		}
		// Both frame modes are recomputed. The old entry is removed first and each result is
		// stored under its own mode, so the copy keeps one layout per resulting mode.
		Layout cloneLayout = getComputeLayout(newScreenKey, this.m_infoFrame.layout.get(cszFrmMode[0]));
		clonePanel.m_infoFrame.layout.remove(cszFrmMode[0]);
		clonePanel.m_infoFrame.layout.put(cloneLayout.mode, cloneLayout);

	    cloneLayout = getComputeLayout(newScreenKey, this.m_infoFrame.layout.get(cszFrmMode[1]));
		clonePanel.m_infoFrame.layout.remove(cszFrmMode[1]);
		clonePanel.m_infoFrame.layout.put(cloneLayout.mode, cloneLayout);		

		Point oldSize = this.getSize();
		Point newSize = Activator.getSScreenToPoint(newScreenKey);
		clonePanel.m_infoFrame.setLayoutStyle(clonePanel.m_infoFrame.getStringMode(),
				clonePanel.m_infoFrame.getLayoutInfo(clonePanel.m_infoFrame.getStringMode()).getContainerLayoutStyle());
		
		Enumeration<String> e = this.m_items.keys();
		while (e.hasMoreElements()) {
			ITEM_INFO item = this.m_items.get(e.nextElement());
			if (item == null) {
				continue;
			}
			ITEM_INFO itemClone = item.getCopy();
			itemClone.children= item.children;

			Enumeration<String> e2 = item.layout.keys();
			while (e2.hasMoreElements()) {
				// Every mode present on the source item is recomputed and stored under the
				// resulting mode, overwriting any entry the copy already held for that mode.
				Layout itemCloneLayout = getComputeLayout(newScreenKey, item.layout.get(e2.nextElement()));
				itemClone.layout.put(itemCloneLayout.mode, itemCloneLayout);
			}
			
			generationItem(oldSize, newSize, itemClone);
			clonePanel.m_items.put(itemClone.id, itemClone);
			// Container items take the container layout style, like the panel frame above.
			if(OspMarkup.isContainer(itemClone))
				itemClone.setLayoutStyle(itemClone.getStringMode(),
						itemClone.getLayoutInfo(itemClone.getStringMode()).getContainerLayoutStyle());
		}

		return clonePanel;
	}
	

	@Override	
	public void changeSize(String newScreenKey) {
		// Does nothing for a null or empty key or when the key equals the current one. Otherwise
		// it recomputes both frame-mode layouts and every item layout in place, rescales items,
		// then records the new size.
		if(newScreenKey==null || newScreenKey.isEmpty() || newScreenKey.equals(this.getKey())){
			return;
		}
		
		this.setDirty(true);		
		if(OspResourceManager.isScotia(newScreenKey)) {
			((PANELFRAME_INFO) this.m_infoFrame).bgColorOpacity = 100;
		}
		
		Layout panelLayout = this.m_infoFrame.layout.get(cszFrmMode[0]);
		this.computeLayout(newScreenKey, panelLayout);

		panelLayout = this.m_infoFrame.layout.get(cszFrmMode[1]);
	    this.computeLayout(newScreenKey, panelLayout);
		
	    // Read before setSize below, so generationItem scales from the size in effect before this
	    // call.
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
				this.computeLayout(newScreenKey, item.layout.get(e2.nextElement()));
			}	
			
			this.generationItem(oldSize, newSize, item);
		}
		
		this.setSize(newSize);
	}	

	@Override
	public String getFileName(){
		return null;
	}

	@Override
	public String getHeadPath() {
		return null;
	}

	public OspAbstractFrame getParent() {
		return m_Parent;
	}

	public void setParent(OspAbstractFrame pparent) {
		m_Parent = pparent;
	} 

	/**
	 * Counts up from 1 and returns the first IDC_ id for the control type that is not in use. For
	 * example, with suffixes 1 and 2 taken it returns the one ending in 3.
	 */
	@Override
	public String makeID(int ctlType, String resource) {
		
		
		int num = 1;
		String strID;
		
		while(true) {
			strID = String.format("%s%s%d", "IDC_", cszCtlType[ctlType], num++);
			
			if( !this.isExistID(strID) )		/* If all form and idc are distinct.. */
				break;							/* Then.. Break while().  */
		}	

		return strID;
	}
	
	
	public PANELFRAME_INFO getPanelInfo(){
		return (PANELFRAME_INFO)this.m_infoFrame;
	}

	/**
	 * Adds the item through the base class and, only on success, appends its id to the frame's
	 * pipe-delimited children. An empty list becomes "|A|", and inserting B then gives "|A|B|".
	 * The id is appended whatever pID is.
	 */
	public boolean insertRsc(String itemID, ITEM_INFO item, String pID) {
		if(!super.insertRsc(itemID, item, pID))
			return false;
		
		ITEM_INFO panel= this.m_infoFrame;
		if(panel.children.isEmpty())
			panel.children = "|" + itemID + "|";
		else
			panel.children = panel.children + itemID + "|";
			
		return true;
	}
	
	/**
	 * Does nothing for an unknown id. The id is dropped from the frame's children list only when
	 * the item has a non-empty pID. After that the item is removed from m_items and the panel
	 * marked dirty.
	 */
	public void deleteRsc(String strID){
		
		ITEM_INFO pinfo = m_items.get(strID);
		if (pinfo == null) {
			return;
		}
		
		ITEM_INFO item = m_items.get(strID);
		if (item != null && item.pID != null && !item.pID.isEmpty()) {
			if (this.m_infoFrame != null) {
				StringBuilder s = new StringBuilder(this.m_infoFrame.children);
				StringBuilder localId = new StringBuilder("|");
				localId.append(strID);
				localId.append('|');
				// Removes every "|id|" match but keeps its leading pipe, which insertRsc always
				// writes. For example, deleting B from "|A|B|" leaves "|A|".
				while (s.indexOf(localId.toString()) >= 0) {
					s.delete(s.indexOf(localId.toString()) + 1, s.indexOf(localId.toString()) + localId.length());
				}
				this.m_infoFrame.children = s.toString();
			}
		}
		
		m_items.remove(strID);
		setDirty(true);
	}

	/**
	 * Fails when newID is already in use, oldID is unknown, or the item's type is 24. On success
	 * the item is rekeyed under newID in m_items, and its pipe-wrapped entry in the frame's
	 * children is replaced.
	 */
	public boolean replaceRscID(String oldID, String newID) {
		if (isExistID(newID)) {
			return false;
		}
		
		ITEM_INFO tempItem = m_items.get(oldID);
		if (tempItem == null) {
			return false;
		}
		
		if (tempItem.type == 24)
			return false;

		tempItem.id = newID;

		m_items.remove(oldID);
		m_items.put(tempItem.id, tempItem);

		// children starts with a pipe, so a present id is found at an index above zero.
		if(m_infoFrame.children.indexOf(oldID)>0)
			m_infoFrame.children = m_infoFrame.children.replace("|" + oldID + "|", "|" + newID + "|");
		
		setDirty(true);
		return true;
	}
	
	/**
	 * When strID is the frame's id, pItem's values are copied into the frame. Otherwise pItem
	 * itself replaces the stored item. Returns false only for an unknown item id.
	 */
	public boolean updateRsc(String strID, ITEM_INFO pItem) {
		ITEM_INFO item = m_items.get(strID);

		if (m_infoFrame.id.equals(strID)) {	// 프레임 업데이트 경우 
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
	
	/**
	 * Writes through the manager using this panel's screen key plus the parent's old file and
	 * frame id. The dirty flag is cleared even when the parent is neither a form nor a popup.
	 */
	public void save() {
		if(m_Parent instanceof OspForm) {
			getManager().saveFormXML(this.getKey(), this.m_Parent.getOldFile(),	this.m_Parent.m_infoFrame.id);			
		} else if(m_Parent instanceof OspPopup) {
			getManager().savePopupXML(this.getKey(), this.m_Parent.getOldFile(),	this.m_Parent.m_infoFrame.id);
		}
		setDirty(false);
	}
	
}
