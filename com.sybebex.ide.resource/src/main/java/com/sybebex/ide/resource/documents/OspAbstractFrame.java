/*
 * Base for a resource frame: it holds the frame's own record in m_infoFrame, its items keyed by id
 * in m_items, and nested panels keyed by panel id in m_Panels. The child order of a record is kept
 * as a bar-delimited string in its children field. getIdList parses that string and setIdList
 * rebuilds it, and each reorder method round-trips through the pair. isExistID counts an id as
 * taken if it is an item, the frame's own id, or an id a panel claims, which insertRsc,
 * RenamePanel and MakePanelID rely on for uniqueness. The dirty state combines the frame's own
 * flag with its panels' flags. Layouts move between screen families by halving or doubling.
 */
package com.sybebex.ide.resource.documents;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.editor.ScreenSizeComboContribution;
import com.sybebex.ide.resource.resinfo.FORMFRAME_INFO;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;
import com.sybebex.ide.resource.resinfo.POPUPFRAME_INFO;
import com.sybebex.ide.resource.resinfo.SCROLLPANEL_INFO;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public abstract class OspAbstractFrame implements FrameConst {
	/**
	 * Resolution key; it picks the Scotia or Lismore scaling, the default size and the skin key.
	 */
	protected String m_Screen;
	protected boolean isDirty = false;
	private OspResourceManager m_manager;
	/**
	 * The frame's own record; subclasses must set it before getId, isExistID or insertPanel run,
	 * since those dereference it.
	 */
	public ITEM_INFO m_infoFrame;
	/**
	 * Each item names its parent in pID; GetChildren and RenamePanel call equals on it, so pID
	 * must not be null.
	 */
	public Hashtable<String, ITEM_INFO> m_items;
	private Hashtable<String, OspPanel> m_Panels;
	/**
	 * An explicit size; null means getSize derives it from m_Screen.
	 */
	private Point m_Size;
	private String m_ScreenSizeComboText;
	/** Skin keys of the preview sizes of ScreenSizeComboContribution (WQVGA, HVGA, WVGA). */
	private static final String[] PREVIEW_KEYS = { "240x400", "320x480", "480x800" };

	public OspAbstractFrame(OspResourceManager manager, String screen) {
		m_manager = manager;
		m_Screen = screen;
		m_items = new Hashtable<String, ITEM_INFO>();
		m_Panels = new Hashtable<String, OspPanel>();
	}

	public abstract String getHeadPath();

	public abstract String getFileName();

	public abstract OspAbstractFrame getClone(String file);

	public OspResourceManager getManager() {
		return m_manager;
	}


	public String GetProjectDirectory() {
		// Without a manager there is no project, so callers get an empty path.
		if ( m_manager == null ) return "";
		return m_manager.getProjectDirectory();
	}

	/** Rescales the layout in place to the given screen (changeSize). */
	protected void computeLayout(String screen, Layout layout) {
		// Only position and size are copied back; mode, style and maxDropLineCount of the passed
		// layout stay as they were.
		Layout result = getComputeLayout(screen, layout);
		layout.x = result.x;
		layout.y = result.y;
		layout.width = result.width;
		layout.height = result.height;
	}

	/** A copy of the layout rescaled to the given screen. */
	protected Layout getComputeLayout(String projectId, Layout layout) {
		if (OspResourceManager.isScotia(projectId)) {
			return computeScotiaLayout(layout);
		} else {
			return computeLismoreLayout(layout);
		}
	}

	protected Layout computeScotiaLayout(Layout layout) {
		Layout retLayout = new Layout();
		retLayout.mode = layout.mode;
		retLayout.style = layout.style;
		retLayout.maxDropLineCount = layout.maxDropLineCount;
		// Halves the edges, not the width, so neighbours stay flush: x=3, width=5 gives x=1 and
		// right edge 8/2=4, so width=3. Halving the width directly would give 2, leaving a gap
		// before a neighbour whose edge at 8 maps to 4.
		retLayout.x      = layout.x / 2;
		retLayout.y      = layout.y / 2;
		retLayout.width  = (layout.x+layout.width) / 2  - retLayout.x;
		retLayout.height = (layout.y+layout.height) / 2 - retLayout.y;
		return retLayout;
	}
	protected Layout computeLismoreLayout(Layout layout) {
		Layout retLayout = new Layout();
		retLayout.mode = layout.mode;
		retLayout.style = layout.style;
		retLayout.maxDropLineCount = layout.maxDropLineCount;
		// Doubles every value; halving undoes this exactly only for values that were already even.
		retLayout.x = layout.x * 2;
		retLayout.y = layout.y * 2;
		retLayout.width  = layout.width  * 2;
		retLayout.height = layout.height * 2;
		return retLayout;
	}

	public String getScreen() {
		return m_Screen;
	}

	/** The resolution folder of this frame. */
	public String getKey() {
		return m_Screen;
	}

	/** The preview size chosen in the editor's screen size combo (for the first resolution). */
	public String getScreenSizeComboText() {
		return m_ScreenSizeComboText;
	}

	public void setScreenSizeComboText(String text) {
		m_ScreenSizeComboText = text;
	}

	/** The skin key: the frame's resolution, or for the first one the preview size chosen for it. */
	public String getTagKey() {
		// Only the first resolution with a combo choice set is remapped; every other frame uses
		// its own screen key.
		if (m_Screen != null && m_Screen.equals(Activator.sScreenSize[0]) && m_ScreenSizeComboText != null) {
			// The position in the combo's list indexes PREVIEW_KEYS, so both arrays must keep the
			// same order; text not in the list falls back to m_Screen.
			int index = Arrays.asList(ScreenSizeComboContribution.sScreenSize).indexOf(m_ScreenSizeComboText);
			if (index >= 0)
				return PREVIEW_KEYS[index];
		}
		return m_Screen;
	}

	public Point getSize() {
		return m_Size != null ? m_Size : Activator.getSScreenToPoint(m_Screen);
	}

	public void setSize(Point size) {
		m_Size = size;
	}

	/** Moves the frame to another resolution, rescaling its layouts. */
	public abstract void changeSize(String screen);

	/** Rescales what an item holds besides its layouts (the text size) from one screen size to another. */
	protected void generationItem(Point oldSize, Point newSize, ITEM_INFO item) {
		// Skips unchanged sizes and a zero old width, which would otherwise divide by zero.
		if (item == null || oldSize == null || newSize == null || oldSize.x == 0 || oldSize.equals(newSize))
			return;
		try {
			// Only a public int field named textSize is found. It is scaled by the width ratio,
			// multiplying before dividing: 15 * 240 / 480 = 7, truncated.
			java.lang.reflect.Field field = item.getClass().getField("textSize");
			int textSize = field.getInt(item);
			if (textSize > 0)
				field.setInt(item, textSize * newSize.x / oldSize.x);
		} catch (ReflectiveOperationException e) {
			// the item has no text size
		}
	}

	/** Position of a child id in the child list of the given record (-1 when absent). */
	public int getChildIndex(ITEM_INFO frame, String name) {
		// Exact string match on the parsed list of the record's children.
		return getIdList(frame.children).indexOf(name);
	}

	public String getId() {
		return m_infoFrame.id;
	}

	public abstract String makeID(int type, String POSTFIX);

	/**
	 * Scans every item for a matching pID, so the result follows hash order, not the order in the
	 * children string.
	 */
	public Vector<String> GetChildren(String pID) {
		Enumeration<String> keys = null;
		Vector<String> list = new Vector<String>();
		ITEM_INFO item;
		keys = m_items.keys();
		int ii = 0;
		while (keys.hasMoreElements()) {
			String s = keys.nextElement();
			if ((item = m_items.get(s)) != null) {
				if (item.pID .equals(pID)) list.add(item.id);
			}
			ii++;
		}
		return list;
	}

	public boolean insertRsc(String id, ITEM_INFO data, String pID) {
		// The map key is the id argument, not data.id. A null or empty pID leaves data's own
		// parent untouched.
		if (isExistID(id)) {
			return false;
		}
		if (pID != null && !pID.isEmpty()) {
			data.pID = pID;
		}
		m_items.put(id, data);
		setDirty(true);
		return true;
	}

	public boolean isExistID(String id) {
		ITEM_INFO data = m_items.get(id);
		if (data != null) {
			return true;
		}
		if (id.equals(m_infoFrame.id)) {
			return true;
		}

		// Each panel answers through its own isExistID, so ids inside panels are reserved too.
		Enumeration<String> key = m_Panels.keys();
		OspPanel panel;
		while (key.hasMoreElements()) {
			panel = m_Panels.get(key.nextElement());
			if (panel != null && panel.isExistID(id)) {
				return true;
			}
		}
		return false;
	}

	public abstract void deleteRsc(String id);

	/**
	 * Parses a list like "|a||b|": leading bars are stripped, then the text up to the next bar is
	 * taken. The loop stops once one character or fewer remains. Tracing: "a||b|" yields a,
	 * leaving "||b|", then "b|" yields b, leaving "|". An id with no closing bar is dropped: "|a"
	 * gives an empty list. The input must not be null.
	 */
	public static Vector<String> putIDsInArray(String children) {
		int j;
		Vector<String> ary = new Vector<String>();
		if (children.isEmpty()) {
			return ary;
		}
		while (children.length() > 1) {
			while (children.length() > 1 && children.charAt(0) == '|') {
				children = children.substring(1);
			}
			if ((j = children.indexOf('|')) < 0) {
				return ary;
			}
			ary.add(children.substring(0, j));
			children = children.substring(j);
		}
		return ary;
	}

	/**
	 * Wraps each id in its own pair of bars, e.g. [a, b] gives "|a||b|", which putIDsInArray reads
	 * back as [a, b].
	 */
	public static String MakeIDListFromArray(Vector<String> ary) {
		String ret = "";
		int cnt = ary.size();
		for (int i = 0; i < cnt; ++i) {
			String s = String.format("|%s|", ary.get(i));
			ret += s;
		}
		return ret;
	}

	public Vector<String> getKeys() {
		return new Vector<String>(m_items.keySet());
	}

	/**
	 * Same parsing as putIDsInArray; children must not be null.
	 */
	public Vector<String> getIdList(String children) {
		int j;
		Vector<String> ary = new Vector<String>();
		if (children.isEmpty()) {
			return ary;
		}
		while (children.length() > 1) {
			while (children.length() > 1 && children.charAt(0) == '|') {
				children = children.substring(1);
			}
			if ((j = children.indexOf('|')) < 0) {
				return ary;
			}
			ary.add(children.substring(0, j));
			children = children.substring(j);
		}
		return ary;
	}

	/**
	 * Writes single separators, e.g. [a, b] gives "|a|b|", and an empty list gives "". Both forms
	 * parse back to the same list.
	 */
	public void setIdList(ITEM_INFO info, Vector<String> ary) {
		StringBuilder s = new StringBuilder();
		int cnt = ary.size();
		for (int i = 0; i < cnt; i++) {
			if (i == 0) s.append("|");
			s.append(ary.get(i));
			s.append("|");
		}
		info.children = s.toString();
	}

	/**
	 * The index is checked against the list before removal, then used on the shortened list: [a,
	 * b, c] with a moved to 2 becomes [b, c] and then [b, c, a].
	 */
	public void reorderIndex(int index, ITEM_INFO info, String name) {
		Vector<String> children = getIdList(info.children);
		if (index < 0 || index > children.size() - 1) {
			return;
		}

		if (!children.remove(name)) {
			return;
		}
		children.add(index, name);
		setIdList(info, children);
	}

	/**
	 * The end of the list counts as top and index 0 as bottom; an absent name leaves children
	 * unchanged.
	 */
	public void reorderTop(ITEM_INFO info, String name) {
		Vector<String> children = getIdList(info.children);
		if (!children.remove(name)) {
			return;
		}
		children.add(name);
		setIdList(info, children);
	}

	public void reorderBottom(ITEM_INFO info, String name) {
		Vector<String> children = getIdList(info.children);
		if (!children.remove(name)) {
			return;
		}
		children.add(0, name);
		setIdList(info, children);
	}

	public void reorderToUp(ITEM_INFO info, String name) {
		Vector<String> children = getIdList(info.children);
		int index = children.indexOf(name);
		// An absent name gives index -1, which passes this test, but remove then fails and nothing
		// changes. [a, b, c] with b moved up becomes [a, c, b]; the last element stays put.
		if (index < children.size() - 1) {
			if (!children.remove(name)) {
				return;
			}
			children.add(index + 1, name);
			setIdList(info, children);
		}
	}

	public void reorderToDown(ITEM_INFO info, String name) {
		Vector<String> children = getIdList(info.children);
		int index = children.indexOf(name);
		// The first element and an absent name (index -1) are left in place; [a, b, c] with b
		// moved down becomes [b, a, c].
		if (index > 0) {
			if (!children.remove(name)) {
				return;
			}
			children.add(index - 1, name);
			setIdList(info, children);
		}
	}

	public abstract boolean replaceRscID(String oldId, String newId);

	public abstract boolean updateRsc(String id, ITEM_INFO info);

	public void PrintItemsInfo() {
		ITEM_INFO tmp;
		int i = 0;
		// The loop is bounded by the item count taken before iterating, and it writes to standard
		// output only.
		int pos = m_items.size();
		System.out.println("\n\rPrint All Items Information!");
		if (pos > 0) {
			Enumeration<String> keys = m_items.keys();
			while (i < pos) {
				String id = keys.nextElement();
				tmp = m_items.get(id);
				StringBuilder s = new StringBuilder("Key : ");
				s.append(id);
				s.append(", Parent ID : ");
				s.append(tmp.pID);
				System.out.println(s.toString());
				i++;
			}
		}
	}

	//-------------------------------------------------
	// dirty check / set
	// -------------------------------------------------
	public boolean isDirty() {
		if (isDirty || isPanelDirty()) return true;
		return false;
	}
	public void setDirty(boolean ok) {
		boolean old = isDirty;
		isDirty = ok;
		// Clearing cascades to every panel, while setting true does not. The tree refreshes only
		// when this frame's own flag changes.
		if ( !ok ) setPanelDirty(ok);
		ResourceExplorer view = ResourceExplorer.getResourceView();
		if (view != null && old != ok)
			view.refreshTree();
	}

	public Hashtable<String, OspPanel> getPanel() {
		return m_Panels;
	}

	/**
	 * Fails when newId is taken anywhere or oldId names no panel. Otherwise it re-parents the
	 * panel's items, repoints scroll panels in this frame, renames the panel record and re-keys
	 * it.
	 */
	public boolean RenamePanel(String oldId, String newId) {
		
		if(this.isExistID(newId))
			return false;
		
		if (m_Panels == null) {
			return false;
		}
		OspPanel panel = m_Panels.get(oldId);
		if (panel == null || panel.isExistID(newId)) {
			return false;
		}
		
		// Removed before the id changes so the map is never keyed by a stale id.
		m_Panels.remove(oldId);
		
		Enumeration<String> keys = panel.m_items.keys();
		while (keys.hasMoreElements()) {
			ITEM_INFO item = panel.m_items.get(keys.nextElement());
			// Only direct children of the panel are re-parented; deeper items keep their pID.
			if (item.pID.equals(oldId)) {
				item.pID = newId;
			}
		}
		
		keys = m_items.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			ITEM_INFO item = m_items.get(key);
			if (item instanceof SCROLLPANEL_INFO) {
				if (((SCROLLPANEL_INFO) item).panelId.equals(oldId)) {
					((SCROLLPANEL_INFO) item).panelId = newId;
				}
			}
		}
		
		
		panel.m_infoFrame.id = newId;
		panel.setDirty(true);
		m_Panels.put(newId, panel);
		return true;
	}

	void insertPanelRsc(String panelId, ITEM_INFO info) {
		if (m_Panels == null) return;
		OspPanel panel = m_Panels.get(panelId);
		if (panel == null) return;
		// Ids already in the panel are skipped silently; insertRsc may still reject an id claimed
		// elsewhere.
		if (panel.m_items.get(info.id) == null) {
			panel.insertRsc(info.id, info, panelId);
		}
	}

	/**
	 * Builds ids from "IDN_", the type name at index 31 of cszCtlType and a counter.
	 */
	public String MakePanelID() {
		int i = 1;

		// Counts up from 1 and takes the first id isExistID does not claim. With no resource view
		// open, this is always suffix 1.
		while (true) {
			String s = String.format("IDN_%s%d", cszCtlType[31], i);
			i++;
			if (isExistID(s)) {
				continue;
			}
			return s;
		}

	}

	public PANELFRAME_INFO insertPanel() {
		String id = MakePanelID();
		Layout layout = null;
		// Both layouts cover the full screen, the second with swapped dimensions: a 480x800 screen
		// gives 480x800 for the first mode and 800x480 for the second.
		Point size = Activator.getSScreenToPoint(m_Screen);
		OspPanel panel = new OspPanel(getManager(), this, m_Screen);
		panel.m_infoFrame.id = id;
		panel.m_infoFrame.type = 24;

		if (OspResourceManager.isScotia(m_Screen)) {
			((PANELFRAME_INFO) panel.m_infoFrame).bgColorOpacity = 100;
		} else {
			((PANELFRAME_INFO) panel.m_infoFrame).bgColorOpacity = 0;
		}

		if (m_infoFrame instanceof FORMFRAME_INFO) {
			((PANELFRAME_INFO) panel.m_infoFrame).formColor =
					((FORMFRAME_INFO) m_infoFrame).bg;
		} else {
			((PANELFRAME_INFO) panel.m_infoFrame).formColor =
					OspResourceManager.colorToString(ColorConstants.black);
		}

		layout = new Layout();
		layout.mode = cszFrmMode[0];
		layout.x = 0;
		layout.y = 0;
		layout.width = size.x;
		layout.height = size.y;
		panel.m_infoFrame.SetLayout(layout);
		layout = new Layout();
		layout.mode = cszFrmMode[1];
		layout.x = 0;
		layout.y = 0;
		layout.width = size.y;
		layout.height = size.x;
		panel.m_infoFrame.SetLayout(layout);
		panel.setDirty(true);
		// Since the id came from MakePanelID this normally misses; if a panel is already keyed
		// there, its record is returned and the new panel is discarded.
		if (m_Panels.get(panel.m_infoFrame.id) != null) {
			return (PANELFRAME_INFO) m_Panels.get(panel.m_infoFrame.id).m_infoFrame;
		} else
			m_Panels.put(panel.m_infoFrame.id, panel);
		return (PANELFRAME_INFO) panel.m_infoFrame;
	}

	public PANELFRAME_INFO insertPanel(SCROLLPANEL_INFO scrollpanelInfo) {
		Layout layout = null;
		Point size = Activator.getSScreenToPoint(m_Screen);
		// A panel already registered under the scroll panel's panelId is reused as it is.
		OspPanel panel = m_Panels.get(scrollpanelInfo.panelId);
		if (panel != null) {
			return (PANELFRAME_INFO) panel.m_infoFrame;
		}

		panel = new OspPanel(getManager(), this, m_Screen);
		panel.m_infoFrame.id = scrollpanelInfo.panelId;
		panel.m_infoFrame.type = 24;

		layout = scrollpanelInfo.panelLayout.get(cszFrmMode[0]);
		if ( layout == null ) layout = new Layout();
		// A copy, so forcing the origin to 0,0 and filling in sizes never alters the scroll
		// panel's stored layout.
		layout = layout.copy();
		layout.mode = cszFrmMode[0];
		layout.x = 0;
		layout.y = 0;
		// A zero width or height takes the screen size, swapped for the second mode as in
		// insertPanel().
		if ( layout.width == 0 ) layout.width = size.x;
		if ( layout.height == 0 ) layout.height = size.y;
		panel.m_infoFrame.SetLayout(layout);

		layout = scrollpanelInfo.panelLayout.get(cszFrmMode[1]);
		if ( layout == null ) layout = new Layout();
		layout = layout.copy();
		layout.mode = cszFrmMode[1];
		layout.x = 0;
		layout.y = 0;
		if ( layout.width == 0 ) layout.width = size.y;
		if ( layout.height == 0 ) layout.height = size.x;
		panel.m_infoFrame.SetLayout(layout);

		((PANELFRAME_INFO) panel.m_infoFrame).setParent(scrollpanelInfo);

		m_Panels.put(panel.m_infoFrame.id, panel);
		return (PANELFRAME_INFO) panel.m_infoFrame;
	}

	public boolean addPanel(OspPanel newPanel) {
		if (m_Panels == null)
			return false;

		if (m_Panels.get(newPanel.m_infoFrame.id) != null) {
			// Display.getCurrent() is null off the UI thread, so a duplicate id must be handled on
			// that thread.
			Shell shell = Display.getCurrent().getActiveShell();
			if (!MessageDialog.openQuestion(shell,
					"Add Panel : "+newPanel.m_infoFrame.id,
					"Panel already exists. Do you want to generate a new Panel?")) {
				return false;
			}
		}

		// When the user confirms, the new panel replaces the old one under the same id.
		m_Panels.remove(newPanel.m_infoFrame.id);
		m_Panels.put(newPanel.m_infoFrame.id, newPanel);

		return true;
	}

	public boolean isPanelDirty() {
		if (m_Panels == null) return false;
		Enumeration<String> panelKeys = m_Panels.keys();
		while (panelKeys.hasMoreElements()) {
			if (isPanelDirty(panelKeys.nextElement())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * An unknown id counts as clean.
	 */
	public boolean isPanelDirty(String panelId) {
		if (m_Panels == null) return false;
		OspPanel panel = m_Panels.get(panelId);
		if (panel != null) {
			if (panel.isDirty()) return true;
		}
		return false;
	}

	public void setPanelDirty(boolean ok) {
		if (m_Panels == null) return;
		Enumeration<String> keys = m_Panels.keys();
		while (keys.hasMoreElements()) {
			setPanelDirty(keys.nextElement(), ok);
		}
	}

	/**
	 * Unknown ids are ignored.
	 */
	public void setPanelDirty(String id, boolean ok) {
		if (m_Panels == null) return;
		OspPanel panel = m_Panels.get(id);
		if (panel == null) return;
		panel.setDirty(ok);
	}
	public String getOldFile() {
		// Only forms and popups keep an old file; every other frame gives an empty string.
		if ( this instanceof OspForm )
			return ((FORMFRAME_INFO)m_infoFrame).getOldFile();
		else if ( this instanceof OspPopup )
			return ((POPUPFRAME_INFO)m_infoFrame).getOldFile();
		return "";
	}
}
