package com.sybebex.ide.resource.model;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.documents.OspAbstractFrame;
import com.sybebex.ide.resource.documents.OspMarkup;
import com.sybebex.ide.resource.documents.OspResourceManager;
import com.sybebex.ide.resource.model.layout.CLmLayoutItem;
import com.sybebex.ide.resource.model.layout.ILmLayout;
import com.sybebex.ide.resource.model.property.*;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of every control model of a form, popup or panel. The node holds the record (ITEM_INFO) that
 * the frame document keeps in its item table, so a setter changes what is saved. Changes are told
 * to the edit parts as java.beans property changes; each one also marks the document dirty.
 * Orientation (mode index) and document belong to the root frame node; children ask their parent.
 */
public abstract class FrameNode implements FrameConst, IAdaptable {

	protected FrameNode parent;
	protected List<FrameNode> children = new ArrayList<FrameNode>();
	public String name = "";
	/** Top of the client area (below a translucent header), for the status line and figures. */
	public int minY;

	protected OspAbstractFrame documents;
	protected int modeIndex;
	private ITEM_INFO item;
	private EditPart part;
	private boolean visible = true;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public FrameNode() {
	}

	public FrameNode(String id, ITEM_INFO item) {
		this.name = id;
		setItem(item);
	}

	public FrameNode(OspAbstractFrame documents, int modeIndex) {
		this.documents = documents;
		this.modeIndex = modeIndex;
	}

	public abstract Object getCopy();

	// ---------------------------------------------------------------- item
	public ITEM_INFO getItem() {
		return item;
	}

	/** The record joins this node to its live CLm layout item. */
	public void setItem(ITEM_INFO item) {
		this.item = item;
		if (item == null)
			return;
		if (item.id == null || item.id.isEmpty())
			item.id = name;
		else
			name = item.id;
		item.getCLmLayoutItem().setModel(this);
	}

	/** Takes a deep copy of the given record (copies made for paste or another resolution). */
	public void setCopyItem(ITEM_INFO source) {
		setItem(source.getCopy());
	}

	// ---------------------------------------------------------------- tree
	public FrameNode getParent() {
		return parent;
	}

	public List<FrameNode> getChildrenArray() {
		return children;
	}

	/**
	 * Adds a child model. With setDirty (an edit by the user) the child's record is also put in the
	 * document under this node (a new id is made when it has none); without it (the tree is being
	 * built from a loaded document) only the model tree changes.
	 */
	public boolean addChild(FrameNode child, boolean setDirty) {
		if (child == null || children.contains(child))
			return false;
		child.parent = this;
		if (setDirty && child.getItem() != null && getDocuments() != null && !isItemNode(child)) {
			ITEM_INFO info = child.getItem();
			if (child.name == null || child.name.isEmpty() || getDocuments().m_items.get(child.name) != null)
				child.name = getDocuments().makeID(info.type, "");
			info.id = child.name;
			info.pID = getName();
			if (!getDocuments().insertRsc(child.name, info, getName())) {
				child.parent = null;
				return false;
			}
		}
		children.add(child);
		if (child.getItem() != null && getItem() != null && isContainer())
			child.getItem().setParentLayout(getItem().getContainerLayout(), !setDirty);
		listeners.firePropertyChange("AddChild", null, child);
		if (setDirty)
			setDirty();
		return true;
	}

	public boolean removeChild(FrameNode child) {
		if (!children.remove(child))
			return false;
		if (child.getItem() != null)
			child.getItem().setParentLayout(null, false);
		if (getDocuments() != null && !isItemNode(child) && getDocuments().m_items.get(child.getName()) != null) {
			for (FrameNode grandChild : new ArrayList<FrameNode>(child.children))
				child.removeChild(grandChild);
			getDocuments().deleteRsc(child.getName());
		}
		listeners.firePropertyChange("RemoveChild", child, null);
		setDirty();
		return true;
	}

	/** Header, footer and their items live inside the form's header/footer records, not the item table. */
	private static boolean isItemNode(FrameNode node) {
		return node instanceof HeaderFooter || node instanceof HeaderItem || node instanceof FooterItem
				|| node instanceof ButtonItem || node instanceof BackButton;
	}

	/** The frame the control belongs to: the Form, Popup or PanelFrame above it (else the top node). */
	public FrameNode getFrameModel() {
		FrameNode node = this;
		while (!node.isFrame() && node.parent != null)
			node = node.parent;
		return node;
	}

	private boolean isFrame() {
		return this instanceof Form || this instanceof Popup || this instanceof PanelFrame;
	}

	public OspAbstractFrame getDocuments() {
		if (documents == null && parent != null)
			return parent.getDocuments();
		return documents;
	}

	public EditPart getPart() {
		return part;
	}

	public void setPart(EditPart part) {
		this.part = part;
	}

	/** Builds the child models of the given container record from the document (loaded tree). */
	protected void addChildren(ITEM_INFO container) {
		OspAbstractFrame doc = getDocuments();
		for (String id : doc.getIdList(container.children)) {
			ITEM_INFO info = doc.m_items.get(id);
			FrameNode child = info == null ? null : createNode(info);
			if (child == null)
				continue;
			addChild(child, false);
			if (OspMarkup.isContainer(info))
				child.addChildren(info);
		}
	}

	/** The model class of a record's control type (FrameConst.cszTag). */
	public static FrameNode createNode(ITEM_INFO info) {
		String id = info.id;
		switch (info.type) {
		case 1: return new Button(id, info);
		case 2: return new Check(id, info);
		case 3: return new EditField(id, info);
		case 4: return new EditArea(id, info);
		case 5: return new Label(id, info);
		case 7: return new Progress(id, info);
		case 8: return new Slider(id, info);
		case 9: return new CustomList(id, info);
		case 10: return new ListControl(id, info);
		case 11: return new IconList(id, info);
		case 12: return new GroupedList(id, info);
		case 13: return new ExpandableList(id, info);
		case 14: return new EditDate(id, info);
		case 15: return new EditTime(id, info);
		case 16: return new ColorPicker(id, info);
		case 17: return new GroupedListView(id, (com.sybebex.ide.resource.resinfo.GROUPEDLISTVIEW_INFO) info);
		case 18: return new IconListView(id, (com.sybebex.ide.resource.resinfo.ICONLISTVIEW_INFO) info);
		case 19: return new ExpandableEditArea(id, (com.sybebex.ide.resource.resinfo.EXPANDABLEEDITAREA_INFO) info);
		case 20: return new ListView(id, (com.sybebex.ide.resource.resinfo.LISTVIEW_INFO) info);
		case 21: return new SearchBar(id, (com.sybebex.ide.resource.resinfo.SEARCHBAR_INFO) info);
		case 22: return new TabBar(id, (com.sybebex.ide.resource.resinfo.TABBAR_INFO) info);
		case 23: return new TextBox(id, (com.sybebex.ide.resource.resinfo.TEXTBOX_INFO) info);
		case 25: return new Gallery(id, (com.sybebex.ide.resource.resinfo.GALLERY_INFO) info);
		case 26: return new MapControl(id, (com.sybebex.ide.resource.resinfo.MAP_INFO) info);
		case 27: return new Web(id, (com.sybebex.ide.resource.resinfo.WEB_INFO) info);
		case 28: return new Flash(id, info);
		case 29: return new SlidableList(id, info);
		case 30: return new OverlayPanel(id, info);
		case 31: return new Panel(id, info);
		case 32: return new ScrollPanel(id, info);
		case 33: return new SlidableGroupedList(id, info);
		case 34: { DrawCanvas canvas = new DrawCanvas(); canvas.setItem(info); return canvas; }
		default: return null;
		}
	}

	// ---------------------------------------------------------------- events
	public PropertyChangeSupport getListeners() {
		return listeners;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		listeners.removePropertyChangeListener(l);
	}

	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		listeners.firePropertyChange(property, oldValue, newValue);
		setDirty();
	}

	public void setDirty() {
		if (getDocuments() != null)
			getDocuments().setDirty(true);
	}

	/** The Properties view asks the model for its rows. */
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IPropertySource.class)
			return (T) createPropertySource();
		return null;
	}

	private IPropertySource createPropertySource() {
		if (item == null)
			return null;
		if (this instanceof Header) return new HeaderPropertySource((Header) this);
		if (this instanceof Footer) return new FooterPropertySource((Footer) this);
		if (this instanceof HeaderItem) return new HeaderItemPropertySource((HeaderItem) this);
		if (this instanceof FooterItem) return new FooterItemPropertySource((FooterItem) this);
		if (this instanceof ButtonItem) return new ButtonItemPropertySource((ButtonItem) this);
		if (this instanceof BackButton) return new BackButtonPropertySource((BackButton) this);
		if (this instanceof SearchBar) return new SearchBarPropertySource((SearchBar) this);
		if (this instanceof TextBox) return new TextBoxPropertySource((TextBox) this);
		if (this instanceof TabBar) return new TabBarPropertySource((TabBar) this);
		if (this instanceof ListView) return new ListViewPropertySource((ListView) this);
		if (this instanceof GroupedListView) return new GroupedListViewPropertySource((GroupedListView) this);
		if (this instanceof IconListView) return new IconListViewPropertySource((IconListView) this);
		if (this instanceof SlidableList) return new SlidableListPropertySource((SlidableList) this);
		if (this instanceof SlidableGroupedList) return new SlidableGroupedListPropertySource((SlidableGroupedList) this);
		if (this instanceof Gallery) return new GalleryPropertySource((Gallery) this);
		if (this instanceof MapControl) return new MapPropertySource((MapControl) this);
		if (this instanceof ColorPicker) return new ColorPickerPropertySource((ColorPicker) this);
		if (this instanceof EditTime) return new TimePickerPropertySource((EditTime) this);
		if (this instanceof ExpandableEditArea) return new ExpandableEditAreaPropertySource((ExpandableEditArea) this);
		if (this instanceof DrawCanvas) return new DrawCanvasPropertySource((DrawCanvas) this);
		return null;
	}

	// ---------------------------------------------------------------- layout
	public int getModeIndex() {
		if (parent != null && !isFrame())
			return parent.getModeIndex();
		return modeIndex;
	}

	/** Switches the orientation of the whole tree; each record's live layout follows. */
	public void setModeIndex(int index) {
		FrameNode root = getFrameModel();
		root.modeIndex = index;
		root.setItemMode(index);
		root.listeners.firePropertyChange("Mode", null, index);
	}

	private void setItemMode(int index) {
		if (item != null) {
			item.setMode(index);
			item.assignContainerLayoutInfo(getMode());
		}
		for (FrameNode child : children)
			child.setItemMode(index);
	}

	public String getMode() {
		return cszFrmMode[getModeIndex()];
	}

	public Layout getLayout() {
		return getLayout(getModeIndex());
	}

	public Layout getLayout(int modeIndex) {
		if (item == null)
			return null;
		Layout layout = item.layout.get(cszFrmMode[modeIndex]);
		if (layout == null) {
			layout = new Layout();
			layout.mode = cszFrmMode[modeIndex];
			item.layout.put(layout.mode, layout);
		}
		return layout;
	}

	/** Stores the layout under its own orientation (the style of that orientation is kept). */
	public void setLayout(Layout layout) {
		if (layout == null || item == null)
			return;
		Layout old = item.layout.get(layout.mode);
		if (old != null && (layout.style == null || layout.style.isEmpty()) && layout != old)
			layout.style = old.style;
		item.layout.put(layout.mode, layout);
		firePropertyChange("Layout", old == layout ? null : old, layout); // a nudge moves the layout in place
	}

	/** Keeps a control inside its frame and at least one pixel large; null refuses. */
	public Layout getSuitableLayout(Layout layout) {
		if (layout == null)
			return null;
		if (layout.width < 1)
			layout.width = 1;
		if (layout.height < 1)
			layout.height = 1;
		return layout;
	}

	public boolean isContainer() {
		return item != null && OspMarkup.isContainer(item);
	}

	public CLmLayoutItem getCLmLayoutItem() {
		return item == null ? null : item.getCLmLayoutItem();
	}

	public String getContainerLayoutType(String mode) {
		return item.getLayoutInfo(mode).getContainerLayoutStyle();
	}

	public int getContainerLayoutTypeIndex(String mode) {
		return item.getContainerLayoutStyleIndex(mode);
	}

	public int getBelongLayoutTypeIndex(String mode) {
		return item.getBelongLayoutStyleIndex(mode);
	}

	public void setCLmLayoutType(String mode, String style) {
		String old = getContainerLayoutType(mode);
		if (item.setLayoutStyleLayout(mode, style)) {
			for (FrameNode child : children)
				if (child.getItem() != null)
					child.getItem().setParentLayout(item.getContainerLayout(), false);
			firePropertyChange("CLMLayout", old, style);
		}
	}

	public void setCLmLayoutType(String mode, int index) {
		setCLmLayoutType(mode, ILmLayout.LAYOUT_STYLE[index]);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		boolean old = this.visible;
		this.visible = visible;
		listeners.firePropertyChange("Visible", old, visible);
	}

	public int getAlwaysAtTop() {
		return item.alwaysAtTop;
	}

	public void setAlwaysAtTop(int value) {
		int old = item.alwaysAtTop;
		item.alwaysAtTop = value;
		firePropertyChange("AlwaysAtTop", old, value);
	}

	public int getAlwaysAtBottom() {
		return item.alwaysAtBottom;
	}

	public void setAlwaysAtBottom(int value) {
		int old = item.alwaysAtBottom;
		item.alwaysAtBottom = value;
		firePropertyChange("AlwaysAtBottom", old, value);
	}

	public String getParentId() {
		return item.pID;
	}

	/** Moves this control into the container with the given id (same frame). */
	public void setParentId(String parentId) {
		if (parentId == null || parent == null || parentId.equals(getParentId()))
			return;
		FrameNode target = getFrameModel().findNode(parentId);
		if (target == null || target == this || findNode(parentId) != null || !target.isContainer())
			return;
		OspAbstractFrame doc = getDocuments();
		FrameNode oldParent = parent;
		String old = item.pID;
		oldParent.children.remove(this);
		item.setParentLayout(null, false);
		ITEM_INFO oldInfo = oldParent == getFrameModel() ? doc.m_infoFrame : oldParent.getItem();
		ITEM_INFO newInfo = target == getFrameModel() ? doc.m_infoFrame : target.getItem();
		java.util.Vector<String> list = doc.getIdList(oldInfo.children);
		list.remove(name);
		doc.setIdList(oldInfo, list);
		list = doc.getIdList(newInfo.children);
		list.add(name);
		doc.setIdList(newInfo, list);
		item.pID = parentId;
		parent = target;
		target.children.add(this);
		item.setParentLayout(target.getItem().getContainerLayout(), false);
		oldParent.listeners.firePropertyChange("RemoveChild", this, null);
		target.listeners.firePropertyChange("AddChild", null, this);
		firePropertyChange("ParentId", old, parentId);
	}

	private FrameNode findNode(String id) {
		if (id.equals(name))
			return this;
		for (FrameNode child : children) {
			FrameNode found = child.findNode(id);
			if (found != null)
				return found;
		}
		return null;
	}

	// ---------------------------------------------------------------- identity
	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		if (item != null)
			item.id = name;
		listeners.firePropertyChange("Name", old, name);
	}

	/** Renames the control in its document (the id must be free); fires "Rename". */
	public void reName(String newName) {
		String old = name;
		if (newName == null || newName.isEmpty() || newName.equals(old))
			return;
		if (getDocuments() != null && getDocuments().m_items.get(old) != null
				&& !getDocuments().replaceRscID(old, newName))
			return;
		name = newName;
		if (item != null)
			item.id = newName;
		for (FrameNode child : children)
			if (child.getItem() != null && old.equals(child.getItem().pID))
				child.getItem().pID = newName;
		firePropertyChange("Rename", old, newName);
	}

	public int getType() {
		return item == null ? 0 : item.type;
	}

	public void setType(int type) {
		int old = getType();
		item.type = type;
		listeners.firePropertyChange("Type", old, type);
	}

	public String getTitleText() {
		return item.titleText;
	}

	public void setTitleText(String text) {
		String old = item.titleText;
		item.titleText = text;
		firePropertyChange("TitleText", old, text);
	}

	public String getStyle() {
		return getLayout().style;
	}

	/** The style of the current orientation. */
	public void setStyle(String style) {
		Layout layout = getLayout();
		String old = layout.style;
		layout.style = style;
		firePropertyChange("Style", old, style);
	}

	/** Style by row and index of cszStyle. */
	public void setStyle(int type, int index) {
		setStyle(cszStyle[type][index]);
	}

	/** Resolution key of the skin (tag) data: the frame's screen, or the preview size chosen for it. */
	public String getTagKey() {
		OspAbstractFrame doc = getDocuments();
		if (doc == null)
			return Activator.sScreenSize[0];
		return doc.getTagKey();
	}

	/** The resolution folder of the frame (relative image paths start with it). */
	public String getFrameKey() {
		OspAbstractFrame doc = getDocuments();
		return doc == null ? Activator.sScreenSize[0] : doc.getKey();
	}

	/** The file of a stored image path: "/&lt;screen&gt;/a.png" or (2.0) "a.png" in the frame's folder. */
	public File getImageFile(String path) {
		OspAbstractFrame doc = getDocuments();
		if (path == null || path.isEmpty() || doc == null || doc.getManager() == null)
			return null;
		String dir = doc.getManager().getProjectDirectory() + OspResourceManager.RESOURCE_DIR;
		if (path.startsWith(FILE_separator))
			return new File(dir + path.substring(1));
		return new File(dir + getFrameKey() + FILE_separator + path);
	}

	public boolean isWQVGA() {
		return OspResourceManager.isScotia(getTagKey());
	}

	// ---------------------------------------------------------------- statics
	/** CLm layouts (relative, box, grid) exist for 2.0 projects. */
	public static boolean isCLmLayout() {
		return Activator.isVersion_Above_2_0();
	}

	/** Translucent header/footer bands exist before 2.0. */
	public static boolean isTranslucent() {
		return !Activator.isVersion_Above_2_0();
	}

	/** Tab bar items are edited as a list of items. */
	public static boolean isItemSet() {
		return true;
	}

	/** Debug drawing of figure bounds. */
	public static boolean isTest() {
		return false;
	}

	public static int getLayoutTypeIndex(String style) {
		return Math.max(0, indexOf(ILmLayout.LAYOUT_STYLE, style));
	}

	protected static int indexOf(String[] values, String value) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equalsIgnoreCase(value == null ? "" : value))
				return i;
		return -1;
	}

	private static int index(String[] values, String value) {
		return Math.max(0, indexOf(values, value));
	}

	public static int getStyleIndex(int type, String style) {
		return index(cszStyle[type], style);
	}

	public static int getBoolIndex(String value) {
		return index(BOOL, value);
	}

	public static int getKeypadStyleIndex(String value) {
		return index(cszKeypadStyle_2_0, value);
	}

	public static int getKeypadActionIndex(String value) {
		return index(cszKeypadAction, value);
	}

	public static int getExEditAreaTitleStyleIndex(String value) {
		return index(cszExEditAreaTitleStyle, value);
	}

	public static int getFooterStyleIndex(String value) {
		return index(cszFooterStyle, value);
	}

	public static int getHeaderStyleIndex(String value) {
		return index(cszHeaderStyle, value);
	}

	public static int getGalleryAnimationIndex(String value) {
		return index(cszGalleryAnimation, value);
	}

	public static int getCheckBoxPositionIndex(String value) {
		return index(cszCheckBoxPosition, value);
	}

	public static int getItemBorderStyleIndex(String value) {
		return index(cszItemBorderStyle, value);
	}

	public static int getItemTextVerticalAlignmentIndex(String value) {
		return index(cszItemTextVerticalAlignment, value);
	}

	public static int getItemVerticalAlignmentIndex(String value) {
		return index(cszItemVerticalAlignment, value);
	}

	public static int getScrollDirectionIndex(String value) {
		return index(cszScrollDirection, value);
	}

	public static int getTextHorizontalAlignmentIndex(String value) {
		return index(cszTextHAlignment, value);
	}

	public static int getTextBoxBoderIndex(String value) {
		return index(cszTextBoxBoder, value);
	}

	public static int getEllipsisPositionIndex(String value) {
		return index(cszEllipsisPosition, value);
	}
}
