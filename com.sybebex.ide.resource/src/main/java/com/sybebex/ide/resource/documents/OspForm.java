/*
 * Represents a form resource: a FORMFRAME_INFO as frame info, an optional header and footer, child
 * items in m_items, and an OspFormMarkup that insertRsc, deleteRsc and replaceRscID keep in step
 * with parent/child IDs. getClone builds a new form for another screen size from copies of this
 * form's frame, header, footer and items, and clones the panel behind each scroll panel.
 * changeSize rescales this form in place instead. Header and footer stay null until read from the
 * file or first requested; getFooter and getHeader then create them with default heights for the
 * current size.
 */
package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.common.Tag_info;
import com.sybebex.ide.resource.editor.ScreenSizeComboContribution;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.resinfo.COLORPICKER_INFO;
import com.sybebex.ide.resource.resinfo.DATEPICKER_INFO;
import com.sybebex.ide.resource.resinfo.FOOTER_INFO;
import com.sybebex.ide.resource.resinfo.FORMFRAME_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.HEADER_INFO;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;
import com.sybebex.ide.resource.resinfo.SCROLLPANEL_INFO;
import com.sybebex.ide.resource.resinfo.TIMEPICKER_INFO;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.swt.graphics.Point;

public class OspForm extends OspAbstractFrame implements FrameConst {

	/**
	 * Parent/child ID bookkeeping; it must get the same insert, remove and rename calls as m_items
	 * or the two drift apart.
	 */
	public OspFormMarkup m_Markup;

	/**
	 * Null until setFooter supplies one from the file or getFooter creates a default; getClone and
	 * changeSize skip it while null.
	 */
	private FOOTER_INFO footer;
	private HEADER_INFO header;

	public OspForm(OspResourceManager appResourceManager, String sScreenSize, String headPath, String strFile) {
		super(appResourceManager, sScreenSize);
		FORMFRAME_INFO info = new FORMFRAME_INFO();		
		info.setHeadPath(headPath);
		info.setFileName(strFile);
		this.m_infoFrame = info;
		m_Markup = new OspFormMarkup(this);
	}
	public FORMFRAME_INFO getFrameInfo() {
		return (FORMFRAME_INFO)m_infoFrame;
	}
	/**
	 * Returns "" rather than failing when no frame info is set; getFileName does the same.
	 */
	@Override
	public String getHeadPath(){
		if(m_infoFrame == null)
			return "";
		return ((FORMFRAME_INFO)m_infoFrame).getHeadPath();
	}
	@Override
	public String getFileName() {
		if(m_infoFrame == null)
			return "";
		return ((FORMFRAME_INFO)m_infoFrame).getFileName();
	}

	/**
	 * Returns null for a null or empty size, or for this form's own size. Example: for key
	 * "480x800" and target "240x400", a file name "Main_480x800.xml" becomes "Main_240x400.xml".
	 */
	@Override
	public OspForm getClone(String sScreenSize) {
		if(sScreenSize == null || sScreenSize.isEmpty())
			return null;

		if(sScreenSize.equals(getKey()))
			return null;

		OspForm form = new OspForm(getManager(), sScreenSize, getHeadPath(), getFileName().replace(getKey(), sScreenSize));		
		
		form.setDirty(true);
		// The constructor's frame info is replaced by a copy of this one. The file name is
		// therefore set again below, and the children collection is the same object in both forms.
		FORMFRAME_INFO info = (FORMFRAME_INFO)m_infoFrame.getCopy();
		form.m_infoFrame = info;
		form.m_infoFrame.children = m_infoFrame.children;

		if(OspResourceManager.isScotia(sScreenSize)) {
			info.bgColorOpacity = 100;
			info.translucentIndicator = BOOL[1];
			info.translucentHeader = BOOL[1];
			info.translucentFooter = BOOL[1];
		}
		info.setFileName(((FORMFRAME_INFO)m_infoFrame).getFileName().replace(getKey(), sScreenSize));

		Point pt = Activator.getSScreenToPoint(sScreenSize);

		// The first frame mode gets the target size as given and the second gets it swapped. For
		// 480x800 that is 480x800 and 800x480.
		Layout layout = info.layout.get(cszFrmMode[0]);
		if(layout != null) {
			layout.width = pt.x;
			layout.height = pt.y;
		}
		layout = info.layout.get(cszFrmMode[1]);
		if(layout != null) {
			layout.width = pt.y;
			layout.height = pt.x;
		}
		
		// The old size is read before anything changes, so generationItem gets the old size and
		// the new size, in that order.
		Point dwpDlgSize = getSize();

	// copy header
		Point dwpSize = Activator.getSScreenToPoint(sScreenSize);

		if(header != null) {
			form.header = header.getCopy();
			// setHeaderLayout runs after generationItem, so the header's layouts end up as the
			// defaults for the new size.
			generationItem(dwpDlgSize, dwpSize, form.header);
			setHeaderLayout(dwpSize, form.header);
		}

	// copy footer
		if(footer != null) {
			form.footer = footer.getCopy();
			generationItem(dwpDlgSize, dwpSize, form.footer);
			setFooterLayout(dwpSize, form.footer);
		}

		
		info.setLayoutStyle(info.getStringMode(), info.getLayoutInfo(info.getStringMode()).getContainerLayoutStyle());
		
	// copy item
		ITEM_INFO item;
		ITEM_INFO item1;
		for(Enumeration<String> enu = m_items.keys(); enu.hasMoreElements() ; ) {

			item = m_items.get(enu.nextElement());
			if(item == null) continue;
			
			item1 = item.getCopy();
			item1.children = item.children;
	
			// Rebuilds each mode's layout. The old translucent offset y1 is removed, the rest is
			// recomputed for the new size, and the new offset y2 is added. Example: y 120 with y1
			// 50 gives 70 before getComputeLayout; y2 is added to whatever that returns.
			for(Enumeration<String> layout_enu = item.layout.keys(); layout_enu.hasMoreElements() ; ) {
				String mode = layout_enu.nextElement();
				int y1 = 0;
				int y2 = 0;
	
				// The offsets apply only to items placed directly on the frame and only while
				// FrameNode reports translucency; otherwise both stay 0.
				if(FrameNode.isTranslucent() && item.pID.equals(form.m_infoFrame.id)) {
					// offsets of the translucent area in the old and new form
					y1 = OspResourceManager.getMinY(this.getManager().m_project, this, mode, isScotia());
					y2 = OspResourceManager.getMinY(form.getManager().m_project, form, mode, form.isScotia());
				}
	
				Layout dest = new Layout(item.layout.get(mode));
				dest.y -= y1;
				dest = this.getComputeLayout(sScreenSize, dest);

				// Color, date and time pickers do not keep a scaled height. They take the default
				// height of their tag for the target size.
				if( (item1 instanceof COLORPICKER_INFO) ||
					(item1 instanceof DATEPICKER_INFO) ||
					(item1 instanceof TIMEPICKER_INFO) ) {

					Tag_info tagItem = OspResourceManager.getTagInfo(cszTag[item1.type], sScreenSize);
					dest.height = tagItem.dftlSize.y;
					
				}
				dest.y += y2;
				// The result is keyed by the returned layout's own mode, not by the mode being
				// iterated.
				item1.layout.put(dest.mode, dest);
			}

			this.generationItem(dwpDlgSize, dwpSize, item1);
			
			// The scroll panel's panel is cloned for the new size and linked both ways: the form
			// owns the panel, and the panel info points at the copied scroll panel item1, not at
			// the original.
			if(item instanceof SCROLLPANEL_INFO) {
				SCROLLPANEL_INFO scrollpanel = (SCROLLPANEL_INFO)item;

				Hashtable<String, OspPanel> panels = this.getPanel();
				OspPanel panel = panels.get(scrollpanel.panelId);

				OspPanel newPanel = panel.getClone(sScreenSize);
				form.addPanel(newPanel);
				newPanel.setParent(form);

				PANELFRAME_INFO panelInfo = (PANELFRAME_INFO) (newPanel.m_infoFrame);
				panelInfo.setParent((SCROLLPANEL_INFO)item1);
			}

			form.m_items.put(item1.id, item1);

			if(OspMarkup.isContainer(item1)) {
				item1.setLayoutStyle(item1.getStringMode(), item1.getLayoutInfo(item1.getStringMode()).getContainerLayoutStyle());
			}
		}
		
		return form;
	}	

	/**
	 * Same resizing as getClone, but on this form in place. It does not change translucency flags
	 * or reset header and footer defaults; it only recomputes their layouts.
	 */
	@Override
	public void changeSize(String sScreenSize) {
		if(sScreenSize == null || sScreenSize.isEmpty())
			return;

		if(sScreenSize.equals(getKey()))
			return;

		setDirty(true);
		FORMFRAME_INFO form = (FORMFRAME_INFO)m_infoFrame;
		if(OspResourceManager.isScotia(sScreenSize)) {
			form.bgColorOpacity = 100;
		}

		Point dwpSize = Activator.getSScreenToPoint(sScreenSize);

		// Frame layouts are updated before the footer loop, which reads the new frame height.
		Layout layout = form.layout.get(cszFrmMode[0]);
		if(layout != null) {
			layout.width = dwpSize.x;
			layout.height = dwpSize.y;
		}
		layout = form.layout.get(cszFrmMode[1]);
		if(layout != null) {
			layout.width = dwpSize.y;
			layout.height = dwpSize.x;
		}

		if(header != null) {
			for(Enumeration<String> layout_enu = header.layout.keys(); layout_enu.hasMoreElements() ; ) {
				layout = header.layout.get(layout_enu.nextElement());
				this.computeLayout(sScreenSize, layout);
			}
		}

		if(footer != null) {
			for(Enumeration<String> layout_enu = footer.layout.keys(); layout_enu.hasMoreElements() ; ) {
				layout = footer.layout.get(layout_enu.nextElement());
				this.computeLayout(sScreenSize, layout);
				// keep the footer at the bottom of the form
				layout.y = form.layout.get(layout.mode).height - layout.height;  
			}
		}
		
		// Read before setSize at the end, so generationItem is given the old size alongside the
		// new one.
		Point dwpDlgSize = getSize();

	// modify item
		Enumeration<String> layout_enu;
		ITEM_INFO item;
		for(Enumeration<String> enu = m_items.keys(); enu.hasMoreElements() ; ) {

			item = m_items.get(enu.nextElement());
			if(item == null) continue;

			for(layout_enu = item.layout.keys(); layout_enu.hasMoreElements() ; ) {
				layout = item.layout.get(layout_enu.nextElement());
				this.computeLayout(sScreenSize, layout);
	
				if( (item instanceof COLORPICKER_INFO) ||
					(item instanceof DATEPICKER_INFO) ||
					(item instanceof TIMEPICKER_INFO) ) {

					Tag_info tagItem = OspResourceManager.getTagInfo(cszTag[item.type], sScreenSize);
					layout.height = tagItem.dftlSize.y;
					
				}
			}

			this.generationItem(dwpDlgSize, dwpSize, item);

		}

		this.setSize(dwpSize);		
	}	

	public OspResourceManager getFrame() {
		return this.getManager();
	}
	
	@Override
	public String makeID(final int type, String strName) {

		int iIdx = 1;
		String strID;

		// Counts up from 1 and takes the first free ID for this screen size. Example: if
		// IDC_<type>1 and IDC_<type>2 exist, it returns IDC_<type>3.
		do {
			strID = String.format("%s%s%d", "IDC_", cszCtlType[type], iIdx++);
		} while (isExistID(getKey(), strID));

		return strID;
	}
	/**
	 * The markup is updated only after super accepts the item. A scroll panel reuses the panel
	 * named by its panelId when one exists with PANELFRAME_INFO; otherwise insertPanel creates
	 * one. Either way the panel and scroll panel are linked both ways.
	 */
	@Override
	public boolean insertRsc( final String strID, final ITEM_INFO data,
			final String strPid ) {

		if(!super.insertRsc(strID, data, strPid))
			return false;

		m_Markup.insertChildId(strPid, strID);

		if (data instanceof SCROLLPANEL_INFO) {
			PANELFRAME_INFO panelInfo = null;
			if( ((SCROLLPANEL_INFO)data).panelId != null && 
				!((SCROLLPANEL_INFO)data).panelId.isEmpty()) {
				Hashtable<String, OspPanel> panels = this.getPanel();
				if(panels != null) {
					OspPanel panel = panels.get(((SCROLLPANEL_INFO)data).panelId);
					if(panel != null && (panel.m_infoFrame instanceof PANELFRAME_INFO))
						panelInfo = (PANELFRAME_INFO)panel.m_infoFrame;
				}
			}
			if(panelInfo == null) {
				panelInfo = insertPanel();
			}
			if(panelInfo != null) {
				panelInfo.setParent((SCROLLPANEL_INFO) data);
				((SCROLLPANEL_INFO) data).panelId = panelInfo.id;
			}
		}
		return true;
	}
	
	/**
	 * Without the resource view, only super's check runs. With it, the ID is also checked against
	 * the form and popup tables for the screen size, which are keyed by ID. An item ID therefore
	 * cannot match a form or popup ID.
	 */
	public boolean isExistID(String sScreenSize, String s) {
	
		ResourceExplorer view = ResourceExplorer.getResourceView();
		// With no resource view only this form's own IDs are checked.
		if(view == null) {
			return super.isExistID(s);
		}

		if(getManager() != null &&
			getManager().m_Form != null) {
			Hashtable<String, OspForm> items = getManager().m_Form.get(sScreenSize);
			if(items != null &&
				items.get(s) != null) {
				return true;
			}
		}

		if(getManager() != null &&
			getManager().m_Popup != null &&
			getManager().m_Popup.get(sScreenSize) != null &&
			getManager().m_Popup.get(sScreenSize).get(s) != null) {
			return true;
		}
		
		return super.isExistID(s);
	}
	
	@Override
	public void deleteRsc( final String strID ) {

		// An unknown ID does nothing. The markup and panel cleanup run only for items with a
		// non-empty parent ID; the item is removed from m_items in every other case.
		ITEM_INFO item = m_items.get( strID );
		if( item == null ) return;

		item = m_items.get(strID);
		if((item != null) &&
			(item.pID != null && !item.pID.isEmpty())) {
			m_Markup.removeChildId(item.pID, item.id);
			// Deleting a scroll panel also drops its panel, closes that panel's editor and
			// refreshes the tree if the view is open.
			if(item instanceof SCROLLPANEL_INFO) {
				getPanel().remove(((SCROLLPANEL_INFO) item).panelId);
				ResourceExplorer.closePanelEditor(getKey(), m_infoFrame.id, ((SCROLLPANEL_INFO) item).panelId);
				ResourceExplorer view = ResourceExplorer.getResourceView();
				if(view != null) view.refreshTree(false);
			}
		}

		m_items.remove( strID );
		setDirty(true);
	}
	/**
	 * Returns false when there is no form table for this size, when the new ID is already taken,
	 * or when strID is not an item.
	 */
	@Override
	public boolean replaceRscID( final String strID, final String strNewID ) {

		final String strFrmID = getKey();

		Hashtable<String, OspForm> forms = getManager().m_Form.get(strFrmID);
		if(forms == null) {
			return false;
		}

		if (isExistID( strFrmID, strNewID ) ) return false;

		ITEM_INFO srcItem = m_items.get(strID);
		if( srcItem == null ) return false;

		// For type 0, the children of the item take the new parent ID and the form table entry
		// moves to the new key. The method then returns without rekeying the item itself or
		// touching the markup.
		if(srcItem.type == 0) {
			Vector<String> ary = putIDsInArray(srcItem.children);
			for( int i = 0; i < ary.size() ; ++i ) {
				ITEM_INFO item = m_items.get( ary.elementAt( i ) );
				if(item != null) {
					item.pID = strNewID;
					m_items.remove(item.id);
					m_items.put(item.id, item);
				}
			}
			setDirty(true);
			forms.remove(strID);
			forms.put(strNewID, this);
			return true;
		}
		else if(srcItem.type == 31 || srcItem.type == 24 || srcItem.type == 30 || srcItem.type == 6) {
			// children are taken from the frame
			Vector<String> ary = putIDsInArray(m_infoFrame.children);
			for( int i = 0; i < ary.size() ; ++i ) {
				ITEM_INFO item = m_items.get( ary.elementAt( i ) );
				if(item != null && item.pID.equals(strID)) {
					item.pID = strNewID;
					m_items.remove(item.id);
					m_items.put(item.id, item);
				}
			}
		}

		// Rekeys the item itself and renames it in the markup under its parent.
		srcItem.id = strNewID;
		m_items.remove( strID );
		m_items.put( srcItem.id, srcItem );

		m_Markup.replaceChildId(srcItem.pID, strID, strNewID);
		setDirty(true);
		return true;
	}
	@Override
	public boolean updateRsc( final String strID, final ITEM_INFO data ) {
		// A frame update copies the data into the existing frame info object, so references to it
		// stay valid. Any other ID replaces the stored item with the given object under the same
		// key.
		if ( (m_infoFrame.id.equals(strID)) && (data instanceof FORMFRAME_INFO)) {
			m_infoFrame.copy(data);
			setDirty(true);
			return true;
		}
		
		ITEM_INFO item = m_items.get( strID );
		if( item == null ) return false;

		m_items.remove( strID );
		m_items.put( strID, data );
		setDirty(true);
		return true;
	}

	/**
	 * Created on first request with the footer tag's ID and type, the fifth footer style, and full
	 * opacity on isScotia sizes. Its layouts are then set for the current size.
	 */
	public FOOTER_INFO getFooter() {
		if(this.footer == null) {
			footer = new FOOTER_INFO();
			footer.id = cszTag[41];
			footer.type = 41;
			footer.footerStyle = cszFooterStyle[4];
			if(OspResourceManager.isScotia(getSize())) {
				footer.headerFooterColorOpacity = 100;
				footer.disabledButtonColorOpacity = 100;
				footer.disabledItemColorOpacity= 100;
				footer.highlightedButtonColorOpacity = 100;
				footer.highlightedItemColorOpacity = 100;
				footer.normalButtonColorOpacity = 100;
				footer.normalItemColorOpacity = 100;
				footer.pressedButtonColorOpacity = 100;
				footer.pressedItemColorOpacity = 100;
				footer.selectedItemColorOpacity = 100;
			}
			setFooterLayout(getSize(), footer);
		}
		return this.footer;
	}
	/** The footer read from the form file. */
	void setFooter(FOOTER_INFO footer) {
		this.footer = footer;
	}

	/**
	 * The default height is 76, 46 or 48 by size class, unless the footer tag has a default size
	 * for "WxH". The second mode's height subtracts temp2 if present, else 4, 2 or 12. Example:
	 * 480x800 without tag info gives 480x76 at y 724 and 800x64 at y 416.
	 */
	void setFooterLayout(Point pt, FOOTER_INFO footer) {
		if(footer == null)
			return;

		int dftlHeight = 76;
		if(OspResourceManager.isScotia(pt)) {
			dftlHeight = 46;
		}
		else if(OspResourceManager.isKara(pt)) {
			dftlHeight = 48;
		}
		Tag_info tagItem = OspResourceManager.getTagInfo(cszTag[41], pt.x + "x" + pt.y);
		if(tagItem != null && tagItem.dftlSize != null) {
			dftlHeight = tagItem.dftlSize.y;
		}
		else if(OspResourceManager.isScotia(pt)) {
			dftlHeight = 46;
		}
		else if(OspResourceManager.isKara(pt)) {
			dftlHeight = 48;
		}
		else {
			dftlHeight = 76;
		}

		Layout footerLayout = null;

		footerLayout = new Layout();
		footerLayout.mode = cszFrmMode[0];
		footerLayout.x = 0;
		footerLayout.width = pt.x;
		footerLayout.height = dftlHeight;
		footerLayout.y = pt.y - footerLayout.height;
		footer.SetLayout(footerLayout);

		footerLayout = new Layout();
		footerLayout.mode = cszFrmMode[1];
		footerLayout.x = 0;
		footerLayout.width = pt.y;
		if(tagItem != null && tagItem.temp2 != null && !tagItem.temp2.isEmpty()) {
			// Integer.parseInt throws NumberFormatException if temp2 is not a whole number.
			footerLayout.height = dftlHeight - Integer.parseInt(tagItem.temp2);
		}
		else if(OspResourceManager.isScotia(pt)) {
			footerLayout.height = dftlHeight - 4;
		}
		else if(OspResourceManager.isKara(pt)) {
			footerLayout.height = dftlHeight - 2;
		}
		else {
			footerLayout.height = dftlHeight - 12;
		}
		footerLayout.y = pt.x - footerLayout.height;
		footer.SetLayout(footerLayout);
	}
	/**
	 * Same lazy creation as getFooter, using the header tag and the first header style.
	 */
	public HEADER_INFO getHeader() {
		if(this.header == null) {
			header = new HEADER_INFO();
			header.id = cszTag[40];
			header.type = 40;
			header.headerStyle = cszHeaderStyle[0];
			if(OspResourceManager.isScotia(getSize())) {
				header.headerFooterColorOpacity = 100;
				header.disabledButtonColorOpacity = 100;
				header.disabledItemColorOpacity= 100;
				header.highlightedButtonColorOpacity = 100;
				header.highlightedItemColorOpacity = 100;
				header.normalButtonColorOpacity = 100;
				header.normalItemColorOpacity = 100;
				header.pressedButtonColorOpacity = 100;
				header.pressedItemColorOpacity = 100;
				header.selectedItemColorOpacity = 100;
			}

			setHeaderLayout(getSize(), header);
		}
		return this.header;
	}
	/** The header read from the form file. */
	void setHeader(HEADER_INFO header) {
		this.header = header;
	}

	/**
	 * Both modes sit at y 0. The height is 72, 36 or 44, unless the header tag has a default size.
	 * The second mode subtracts temp3 if present, else nothing, 4 or 8. Example: 480x800 without
	 * tag info gives 480x72 and 800x64.
	 */
	private void setHeaderLayout(Point pt, HEADER_INFO header) {
		if(header == null)
			return;
		int dftlHeight = 72;
		if(OspResourceManager.isScotia(pt)) {
			dftlHeight = 36;
		}
		else if(OspResourceManager.isKara(pt)) {
			dftlHeight = 44;
		}
		Tag_info tagItem = OspResourceManager.getTagInfo(cszTag[40], pt.x + "x" + pt.y);
		if(tagItem != null && tagItem.dftlSize != null) {
			dftlHeight = tagItem.dftlSize.y;
		}

		Layout headerLayout = null;

		headerLayout = new Layout();
		headerLayout.mode = cszFrmMode[0];
		headerLayout.x = 0;
		headerLayout.y = 0;
		headerLayout.width = pt.x;
		headerLayout.height = dftlHeight;
		header.SetLayout(headerLayout);

		headerLayout = new Layout();
		headerLayout.mode = cszFrmMode[1];
		headerLayout.x = 0;
		headerLayout.y = 0;
		headerLayout.width = pt.y;
		if(tagItem != null && tagItem.temp3 != null && !tagItem.temp3.isEmpty()) {
			headerLayout.height = dftlHeight - Integer.parseInt(tagItem.temp3);
		}
		else if(OspResourceManager.isScotia(pt)) {
			headerLayout.height = dftlHeight;
		}
		else if(OspResourceManager.isKara(pt)) {
			headerLayout.height = dftlHeight - 4;
		}
		else {
			headerLayout.height = dftlHeight - 8;
		}
		header.SetLayout(headerLayout);
	}
	/**
	 * True when the key is "240X400" ignoring case. Also true when the key is the first Activator
	 * size and the combo shows the first combo entry.
	 */
	public boolean isScotia() {
		String sScreenSize = getKey();
		if(sScreenSize != null && (sScreenSize.toUpperCase(Locale.getDefault()).equals("240X400"))) return true;
		String s = getScreenSizeComboText();
		if(sScreenSize != null && sScreenSize.equals(Activator.sScreenSize[0]) && 
				(s != null && s.equals(ScreenSizeComboContribution.sScreenSize[0]))) return true;
		return false;
	}
}
