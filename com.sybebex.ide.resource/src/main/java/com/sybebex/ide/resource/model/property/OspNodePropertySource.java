/*
 * Backs the Eclipse Properties view for one node of a form, panel or popup layout, building its
 * property descriptors and reading and writing its layout values. getPropertyDescriptors first
 * rebuilds the lookup arrays (string keys, parent candidates, relative-layout targets and image
 * names). It then calls the subclass's initDescriptor, which fills the shared properties list and
 * can use addCLmLayoutProperty and addEventListenerProperty. getPropertyValue and setPropertyValue
 * route each id by the node's container layout index and by the index of the layout the node
 * belongs to. Helper methods convert between the view's strings or combo indexes and the node's
 * item fields. A copy of the node's item taken at construction is what resetPropertyValue restores
 * from, and the isOpen flag makes nested handler or parent changes return at once.
 */
package com.sybebex.ide.resource.model.property;

import com.sybebex.ide.resource.Activator;
import com.sybebex.ide.resource.actions.OspAddClassAction;
import com.sybebex.ide.resource.common.EventHandlerPropertyDescriptor;
import com.sybebex.ide.resource.documents.OspForm;
import com.sybebex.ide.resource.documents.OspPanel;
import com.sybebex.ide.resource.documents.OspPopup;
import com.sybebex.ide.resource.editform.EventHandlerUtil;
import com.sybebex.ide.resource.editform.FormTemplateXmlStore;
import com.sybebex.ide.resource.editform.OspCDTFileUtil;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.ColorPicker;
import com.sybebex.ide.resource.model.EditDate;
import com.sybebex.ide.resource.model.EditTime;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.FooterMoreButton;
import com.sybebex.ide.resource.model.Form;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.model.OverlayPanel;
import com.sybebex.ide.resource.model.PanelFrame;
import com.sybebex.ide.resource.model.Popup;
import com.sybebex.ide.resource.model.TabBar;
import com.sybebex.ide.resource.model.layout.ILmLayout;
import com.sybebex.ide.resource.part.OspAbstractEditPart;
import com.sybebex.ide.resource.resinfo.FrameConst;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;
import com.sybebex.ide.resource.resinfo.Layout;
import com.sybebex.ide.resource.resinfo.PANELFRAME_INFO;
import com.sybebex.ide.resource.resinfo.PropertyConst;
import com.sybebex.ide.resource.resourceexplorer.ResourceExplorer;
import com.sybebex.ide.resource.resourceexplorer.ResourceTreeContentProvider;
import com.sybebex.ide.resource.string.OspStringMarkup;
import com.sybebex.ide.resource.string.OspUIString;
import com.sybebex.ide.resource.wizard.OspActionEventWizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource2;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Subclasses supply initDescriptor and reuse the protected helpers. The combo label arrays used
 * below, such as sFitPolicyProperty and sHAlignmentProperty, and the cszTag table come from the
 * two implemented constant interfaces.
 */
public abstract class OspNodePropertySource implements IPropertySource2, FrameConst, PropertyConst {
	/**
	 * Used both as combo labels from getHandlerValue and as the op strings that operateHandler
	 * compares against, so the two uses must stay identical.
	 */
	static protected final String ADD_HANDLER = "Add Handler";
	static protected final String EDIT_HANDLER = "Edit Handler";
	/**
	 * Only the handler with this exact id gets the add-handler wizard in operateHandler; every
	 * other id can only take the edit path.
	 */
	static protected final String ACTION_EVENTLISTENER = "IActionEventListener";
	/**
	 * Combo labels for boolean properties: index 0 is "true" and index 1 is "false". getBoolean
	 * relies on this order, turning a selected index of 0 into true.
	 */
	protected String[] BOOL = { "true", "false" };

	/**
	 * The node being edited; every getter reads from it or its item and every setter writes
	 * straight back to it.
	 */
	protected FrameNode node;
	/**
	 * Filled on the first addEventListenerProperty call and reused afterwards, so the handler set
	 * is fixed for the lifetime of this source.
	 */
	Vector<String> handlerList;
	/**
	 * Stays null until a subclass's initDescriptor assigns it; getPropertyDescriptors and
	 * getPropertyDescriptor both read it and would fail while it is null.
	 */
	ArrayList<IPropertyDescriptor> properties = null;
	/**
	 * Rebuilt by initStringId on each descriptor request; slot 0 is always the blank entry and the
	 * rest are distinct string keys.
	 */
	protected String[] stringId;
	/**
	 * Snapshot copy of the node's item taken in the constructor; resetPropertyValue takes its
	 * original layout, parent and always-at values from here.
	 */
	protected ITEM_INFO info;
	/**
	 * Candidate parent names for the ParentId combo; setPropertyValue stores parentId[index], so
	 * the array must match the one the combo was built from.
	 */
	protected String[] parentId;
	/**
	 * Relative-layout target names; slot 0 is "None", slot 1 is the parent (or its scroll panel),
	 * then the eligible siblings.
	 */
	protected String[] controlId;
	/**
	 * Image names for subclasses' combos, with a blank entry in slot 0.
	 */
	protected String[] imageId;
	/**
	 * Holds the EventHandlerUtil last made by getEventListenerUtil; a new one replaces it on every
	 * call.
	 */
	protected EventHandlerUtil eventListenerUtil;
	/**
	 * Re-entry flag shared by operateHandler and the ParentId branch of setPropertyValue; while it
	 * is true both return without doing anything.
	 */
	protected boolean isOpen = false;

	/**
	 * Keeps a reference to the node and a copy of its item so later edits can be reset to the
	 * values the node had when this source was made.
	 */
	public OspNodePropertySource(FrameNode node) {
		this.node = node;
		// Works on a copy so that editing the node through the setters does not change this
		// snapshot.
		ITEM_INFO info = node.getItem().getCopy();
		this.info = info;
		if (this.info != null) {
			int mode = node.getModeIndex();
			Layout rect = node.getLayout(mode);

			// A new Layout is built from the node's rect so the snapshot is a separate object from
			// the one the node returns.
			Layout newLayout = new Layout(rect);
			this.info.SetLayout(newLayout);

			// Picks the other of the two mode layouts: from mode 0 it takes layout 1, from any
			// other mode it takes layout 0. Together with the call above, the copy receives the
			// current mode's layout first and the other mode's layout second.
			if (mode == 0) {
				rect = node.getLayout(1);
			} else {
				rect = node.getLayout(0);
			}
			newLayout = new Layout(rect);
			this.info.SetLayout(newLayout);
		}
	}

	/**
	 * Returns null; values are exposed and changed per id through getPropertyValue and
	 * setPropertyValue instead of through an editable value object.
	 */
	public Object getEditableValue() {
		return null;
	}

	/**
	 * Returns the top offset used to show Y positions relative to a form or popup's usable area.
	 * It is non-zero only when the direct parent is a Form or Popup whose name equals the node's
	 * parent id; otherwise it is 0.
	 */
	protected int getMinY(FrameNode node) {
		int minY = 0;

		// Both tests are needed: a node whose parent id names some other container keeps raw Y
		// values even when its tree parent is a Form.
		if (node.getParent() instanceof Form && node.getParent().getName().equals(node.getParentId())) {
			minY = ((Form) node.getParent()).getMinY();
		} else if (node.getParent() instanceof Popup && node.getParent().getName().equals(node.getParentId())) {
			minY = ((Popup) node.getParent()).getMinY();
		}

		return minY;
	}

	/**
	 * Finds the UI string table of the frame that owns the model. The string table comes from that
	 * frame's editor, and a table with no languages is given the default language before it is
	 * returned. The result is null when the owning frame is not a Form, PanelFrame or Popup.
	 */
	protected OspUIString getString(FrameNode model) {
		FrameNode form;
		OspUIString string = null;
		// Frame nodes are their own owner; any other node asks for its frame model.
		if (model instanceof Form) {
			form = model;
		} else if (model instanceof PanelFrame) {
			form = model;
		} else if (model instanceof Popup) {
			form = model;
		} else {
			form = model.getFrameModel();
		}
		if (form instanceof Form) {
			string = ((Form) form).editor.m_string;
		} else if (form instanceof PanelFrame) {
			string = ((PanelFrame) form).editor.m_string;
		} else if (form instanceof Popup) {
			string = ((Popup) form).editor.m_string;
		}

		// An empty table gets a default language inserted, and the frame's children are refreshed
		// so they see the new entry. This happens once per empty table, since the next call finds
		// it non-empty.
		if (string != null && string.m_Strings.size() == 0) {
			string.InsertString(OspUIString.DEFAULT_LANG1);
			if (form instanceof Form) {
				((Form) form).refreshChildren();
			} else if (form instanceof PanelFrame) {
				((PanelFrame) form).refreshChildren();
			} else if (form instanceof Popup) {
				((Popup) form).refreshChildren();
			}
		}

		return string;
	}

	/**
	 * Builds stringId from the keys of every language in the node's string table. Keys are merged
	 * in first-seen order without duplicates, and a blank entry is put in front.
	 */
	protected void initStringId() {
		Vector<String> stringArray = new Vector<String>();
		OspUIString strings = getString(node);
		// Without a string table the combo still gets exactly one blank entry, so index 0 remains
		// valid.
		if (strings == null) {
			stringId = new String[stringArray.size() + 1];
			stringId[0] = "";
			return;
		}

		// Walks every language, so a key present in any one language appears once in the combo.
		Enumeration<String> keys = strings.m_Strings.keys();
		while (keys.hasMoreElements()) {
			OspStringMarkup string = strings.m_Strings.get(keys.nextElement());
			// A missing language entry is replaced by a freshly inserted default language before
			// its keys are read, and the node is refreshed as a Form.
			if (string == null) {
				string = strings.InsertString(OspUIString.DEFAULT_LANG1);
				((Form) node).refreshChildren();
			}
			Vector<String> elements = string.getSortedKeys(false, false);
			// Returns without assigning stringId when a language yields no key list, leaving
			// whatever array an earlier call built.
			if (elements == null) {
				return;
			}
			Enumeration<String> ids = elements.elements();
			while (ids.hasMoreElements()) {
				String id = ids.nextElement();
				// Skips keys already taken from an earlier language. For example, languages with
				// keys {A, B} and {B, C} give A, B, C.
				if (stringArray.indexOf(id) < 0) {
					stringArray.add(id);
				}
			}
		}
		// The array is one longer than the key list because slot 0 holds the blank entry; for keys
		// A, B, C the result is "", A, B, C.
		stringId = new String[stringArray.size() + 1];
		stringId[0] = "";
		for (int i = 0; i < stringArray.size(); i++) {
			stringId[i + 1] = stringArray.elementAt(i);
		}
	}

	/**
	 * Linear search for a key in stringId. An id that is not found, including null, maps to 0, the
	 * blank entry, so the combo shows nothing selected instead of failing.
	 */
	protected int getStringIndex(String id) {
		for (int i = 0; i < stringId.length; i++) {
			if (stringId[i].equals(id)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Builds parentId according to the kind of document the node lives in, then always rebuilds
	 * controlId, so both arrays match the current tree each time descriptors are requested.
	 */
	protected void initControlId() {
		Object documents = node.getDocuments();
		if (documents instanceof OspForm) {
			initFormParentId((OspForm) documents);
		} else if (documents instanceof OspPanel) {
			initPanelPaentId((OspPanel) documents);
		} else if (documents instanceof OspPopup) {
			initPopupParentId((OspPopup) documents);
		} else {
			// A node outside a form, panel or popup document gets a single blank parent candidate.
			parentId = new String[1];
			parentId[0] = "";
		}

		initSiblingId();
	}

	/**
	 * Builds controlId for the relative-layout target combos from the node's parent and siblings.
	 */
	private void initSiblingId() {
		FrameNode parent = node.getParent();
		// A node with no parent can only target "None".
		if (parent == null) {
			controlId = new String[1];
			controlId[0] = "None";
			return;
		}

		Vector<String> controlArray = new Vector<String>();
		controlArray.add("None"); //$NON-NLS-1$
		// For a panel frame parent the target is its scroll panel id rather than the frame's own
		// name.
		if (parent instanceof PanelFrame) {
			controlArray.add(((PanelFrame) parent).getScrollPanelId());
		} else {
			controlArray.add(parent.getName());
		}
		List<FrameNode> children = parent.getChildrenArray();
		for (FrameNode child : children) {
			// Header and footer parts, button items, back and more buttons, and the node itself
			// are never offered as targets, and null children are skipped.
			if ((child == null) || (child instanceof Footer) || (child instanceof FooterItem)
					|| (child instanceof Header) || (child instanceof HeaderItem) || (child instanceof ButtonItem)
					|| (child instanceof BackButton) || (child instanceof FooterMoreButton) || child.equals(node)) {
				continue;
			}
			if (child.getName() != null) {
				controlArray.add(child.getName());
			}
		}
		// The list is copied into a plain array because the combo descriptors and
		// setRelativeLayoutValue index it directly.
		controlId = new String[controlArray.size()];
		for (int i = 0; i < controlArray.size(); i++) {
			controlId[i] = controlArray.elementAt(i);
		}
	}

	/**
	 * Turns a stored target name into its combo index. An unknown or empty name gives 0, which is
	 * the "None" entry.
	 */
	protected int getSiblingIndex(String id) {
		for (int i = 0; i < controlId.length; i++) {
			if (controlId[i].equals(id)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Collects parent candidates for a node in a form document: the frame id first, then the ids
	 * of items of the three accepted type codes.
	 */
	protected void initFormParentId(OspForm documents) {
		Vector<String> controlArray = new Vector<String>();
		if (documents != null) {
			// The frame id is always candidate 0, so an unknown parent id shows as the frame in
			// getParentIndex.
			controlArray.add(documents.m_infoFrame.id);
			// Iterating over sorted keys keeps the combo order stable between calls.
			Vector<String> keys = Activator.getSortedKeys(documents.m_items, false);
			for (int i = 0; i < keys.size(); i++) {
				ITEM_INFO item = documents.m_items.get(keys.get(i));
				if (item == null) {
					continue;
				}
				String id = item.id;
				// An item is accepted when it is not the node itself, is not already listed, has
				// one of the accepted type codes and is not a direct child of the node, so the
				// node cannot be re-parented under its own child.
				if (!id.equals(node.getName()) && controlArray.indexOf(id) < 0
						&& (item.type == 31 || item.type == 30 || item.type == 6) && !item.pID.equals(node.getName())) {
					controlArray.add(id);
				}
			}
		}
		// Copied to an array because setPropertyValue reads parentId by combo index.
		parentId = new String[controlArray.size()];
		for (int i = 0; i < controlArray.size(); i++) {
			parentId[i] = controlArray.elementAt(i);
		}
	}

	/**
	 * Same filtering as initFormParentId, but candidate 0 is the id of the parent recorded in the
	 * panel frame's info instead of the frame's own id.
	 */
	protected void initPanelPaentId(OspPanel documents) {
		Vector<String> controlArray = new Vector<String>();
		if (documents != null) {
			// The cast assumes a panel document's frame info is a PANELFRAME_INFO.
			controlArray.add(((PANELFRAME_INFO) documents.m_infoFrame).getParent().id);
			Vector<String> keys = Activator.getSortedKeys(documents.m_items, false);
			for (int i = 0; i < keys.size(); i++) {
				ITEM_INFO item = documents.m_items.get(keys.get(i));
				if (item == null) {
					continue;
				}
				String id = item.id;
				if (!id.equals(node.getName()) && controlArray.indexOf(id) < 0
						&& (item.type == 31 || item.type == 30 || item.type == 6) && !item.pID.equals(node.getName())) {
					controlArray.add(id);
				}
			}
		}
		parentId = new String[controlArray.size()];
		for (int i = 0; i < controlArray.size(); i++) {
			parentId[i] = controlArray.elementAt(i);
		}
	}

	/**
	 * Same as initFormParentId for a popup document, with the popup frame's id as candidate 0.
	 */
	protected void initPopupParentId(OspPopup documents) {
		Vector<String> controlArray = new Vector<String>();
		if (documents != null) {
			controlArray.add(documents.m_infoFrame.id);
			Vector<String> keys = Activator.getSortedKeys(documents.m_items, false);
			for (int i = 0; i < keys.size(); i++) {
				ITEM_INFO item = documents.m_items.get(keys.get(i));
				if (item == null) {
					continue;
				}
				String id = item.id;
				if (!id.equals(node.getName()) && controlArray.indexOf(id) < 0
						&& (item.type == 31 || item.type == 30 || item.type == 6) && !item.pID.equals(node.getName())) {
					controlArray.add(id);
				}
			}
		}
		parentId = new String[controlArray.size()];
		for (int i = 0; i < controlArray.size(); i++) {
			parentId[i] = controlArray.elementAt(i);
		}
	}

	/**
	 * Maps a parent id to its combo index. Names that are not found give 0, which is the
	 * document's frame (or, for panels, the panel's parent).
	 */
	protected int getParentIndex(String id) {
		for (int i = 0; i < parentId.length; i++) {
			if (parentId[i].equals(id)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Adds the layout descriptors for the node in a fixed order: the parent combo, then the
	 * container layout style and its settings, then the settings of the layout the node belongs
	 * to.
	 */
	protected void addCLmLayoutProperty(ArrayList<IPropertyDescriptor> properties) {
		// Forms, popups and panel frames get no parent property.
		if (!(node instanceof Form) && !(node instanceof Popup) && !(node instanceof PanelFrame)) {
			PropertyDescriptor parentDescriptor;
			// An overlay panel's parent is shown but cannot be changed: a plain PropertyDescriptor
			// has no cell editor, and getPropertyValue returns the raw name for it.
			if (node instanceof OverlayPanel) {
				parentDescriptor = new PropertyDescriptor("ParentId", "Parent Name"); //$NON-NLS-1$
				parentDescriptor.setDescription("Property Disable");
			} else {
				parentDescriptor = new ComboBoxPropertyDescriptor("ParentId", "Parent Name", //$NON-NLS-1$
						parentId);
			}
			parentDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(parentDescriptor);
		}
		// Container-only settings; index 2 adds the vertical-box direction, 3 the horizontal-box
		// direction and 4 the grid columns and rows, while any other index adds nothing here.
		if (node.isContainer()) {
			// The layout style combo appears only when the CLm layout switch is on; its value is
			// the container layout index.
			if (FrameNode.isCLmLayout()) {
				PropertyDescriptor layoutStyleDescriptor = new ComboBoxPropertyDescriptor("Layout style", "Layout Style", //$NON-NLS-2$
						ILmLayout.LAYOUT_STYLE);
				layoutStyleDescriptor.setCategory("Layout"); //$NON-NLS-1$
				properties.add(layoutStyleDescriptor);
			}

			switch (node.getContainerLayoutTypeIndex(node.getMode())) {
			case 2:
				addVerticalBoxLayoutContainerProperty(properties);
				break;
			case 3:
				addHorizontalBoxLayoutContainerProperty(properties);
				break;
			case 4:
				addGridLayoutContainerProperty(properties);
				break;
			default:
				break;
			}
		}

		// A container not placed in any layout gets plain position and size fields. Otherwise the
		// layout the node belongs to chooses the set: 0 none, 1 relative, 2 vertical box, 3
		// horizontal box, 4 grid.
		if (node.getItem().getBelongLayout() == null && node.isContainer()) {
			addNoneLayoutProperty(properties);
		} else {
			switch (node.getBelongLayoutTypeIndex(node.getMode())) {
			case 0:
				addNoneLayoutProperty(properties);
				break;
			case 1:
				addRelativeLayoutProperty(properties);
				break;
			case 2:
				addVerticalBoxControlProperty(properties);
				break;
			case 3:
				addHorizontalBoxControlProperty(properties);
				break;
			case 4:
				addGridLayoutControlProperty(properties);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Forms get no size or position fields at all.
	 */
	private void addNoneLayoutProperty(ArrayList<IPropertyDescriptor> properties) {
		if (node instanceof Form) {
			return;
		}
		// Popups and panel frames get height and width but no position; a panel frame's width is
		// read-only.
		if (node instanceof Popup || node instanceof PanelFrame) {
			PropertyDescriptor heightDescriptor = new TextPropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
			heightDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(heightDescriptor);

			PropertyDescriptor widthDescriptor;
			if (node instanceof PanelFrame) {
				widthDescriptor = new PropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
				widthDescriptor.setDescription("Property Disable");
			} else {
				widthDescriptor = new TextPropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			}
			widthDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(widthDescriptor);
		} else {
			addNoneLayoutControlProperty(properties);
		}
	}

	/**
	 * Adds the free-placement size and position fields for an ordinary control.
	 */
	private void addNoneLayoutControlProperty(ArrayList<IPropertyDescriptor> properties) {
		String category = "";
		// A container using CLm layout gets a separate "None Layout" category so these fields stay
		// apart from its container settings.
		if (FrameNode.isCLmLayout() && node.isContainer()) {
			category = "None Layout"; //$NON-NLS-1$
		} else {
			category = "Layout";//$NON-NLS-1$
		}
		// Tab bars, color pickers and date and time editors get no height field; the last three
		// also get no width field.
		if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
				|| node instanceof EditTime) {
		} else {
			PropertyDescriptor heightDescriptor = new TextPropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
			heightDescriptor.setCategory(category);
			properties.add(heightDescriptor);
		}
		if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
		} else {
			PropertyDescriptor widthDescriptor = new TextPropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			widthDescriptor.setCategory(category);
			properties.add(widthDescriptor);
		}
		// Every node reaching this branch gets X and Y position fields; the Y value shown is
		// offset by getMinY.
		if (node instanceof Popup || node instanceof PanelFrame) {
		} else {
			PropertyDescriptor pointXlDescriptor = new TextPropertyDescriptor("POINTX", "X Position"); //$NON-NLS-1$
			pointXlDescriptor.setCategory(category);
			properties.add(pointXlDescriptor);

			PropertyDescriptor pointYDescriptor = new TextPropertyDescriptor("POINTY", "Y Position"); //$NON-NLS-1$
			pointYDescriptor.setCategory(category);
			properties.add(pointYDescriptor);
		}
	}

	/**
	 * Adds per-column and per-row grid settings for a grid container, followed by the max column
	 * and row counts.
	 */
	private void addGridLayoutContainerProperty(ArrayList<IPropertyDescriptor> properties) {
		// Without a CLm layout item there is nothing to edit, so no grid fields are added.
		if (node.getCLmLayoutItem() == null) {
			return;
		}

		// The number of column groups follows the current mode's max column count, so changing
		// "Max Column" changes how many appear the next time descriptors are built.
		for (int i = 0; i < node.getItem().getMaxColumn(node.getMode()); i++) {
			// Ids use a zero-based suffix while labels are one-based: for i = 0 the id is "Column
			// Collapsed0" and the label "Column1 Collapsed". The get and set methods parse that
			// suffix back into the index.
			PropertyDescriptor column1CollapsedDescriptor = new ComboBoxPropertyDescriptor("Column Collapsed" + i, //$NON-NLS-1$
					"Column" + (i + 1) + " Collapsed", BOOL); //$NON-NLS-2
			column1CollapsedDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(column1CollapsedDescriptor);

			PropertyDescriptor column1ShrinkableDescriptor = new ComboBoxPropertyDescriptor("Column Shrinkable" + i, //$NON-NLS-1$
					"Column" + (i + 1) + " Shrinkable", BOOL); //$NON-NLS-2
			column1ShrinkableDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(column1ShrinkableDescriptor);

			PropertyDescriptor column1SpacingDescriptor = new TextPropertyDescriptor("Column Spacing" + i, //$NON-NLS-1$
					"Column" + (i + 1) + " Spacing"); //$NON-NLS-2
			column1SpacingDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(column1SpacingDescriptor);

			PropertyDescriptor column1StretchableDescriptor = new ComboBoxPropertyDescriptor("Column Stretchable" + i, //$NON-NLS-1$
					"Column" + (i + 1) + " Stretchable", BOOL); //$NON-NLS-2
			column1StretchableDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(column1StretchableDescriptor);
		}

		// The count fields sit between the column and row groups; they are text fields parsed as
		// integers on set.
		PropertyDescriptor maxColumnDescriptor = new TextPropertyDescriptor("Max Column", "Max Column"); //$NON-NLS-1$//$NON-NLS-2
		maxColumnDescriptor.setCategory("Layout"); //$NON-NLS-1$
		properties.add(maxColumnDescriptor);

		PropertyDescriptor maxRowDescriptor = new TextPropertyDescriptor("Max Row", "Max Row"); //$NON-NLS-1$//$NON-NLS-2
		maxRowDescriptor.setCategory("Layout"); //$NON-NLS-1$
		properties.add(maxRowDescriptor);

		// Same four fields per row as for columns, driven by the current mode's max row count.
		for (int i = 0; i < node.getItem().getMaxRow(node.getMode()); i++) {
			PropertyDescriptor row1CollapsedDescriptor = new ComboBoxPropertyDescriptor("Row Collapsed" + i, //$NON-NLS-1$
					"Row" + (i + 1) + " Collapsed", BOOL); //$NON-NLS-2
			row1CollapsedDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(row1CollapsedDescriptor);

			PropertyDescriptor row1ShrinkableDescriptor = new ComboBoxPropertyDescriptor("Row Shrinkable" + i, //$NON-NLS-1$
					"Row" + (i + 1) + " Shrinkable", BOOL); //$NON-NLS-2
			row1ShrinkableDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(row1ShrinkableDescriptor);

			PropertyDescriptor row1SpacingDescriptor = new TextPropertyDescriptor("Row Spacing" + i, //$NON-NLS-1$
					"Row" + (i + 1) + " Spacing"); //$NON-NLS-2$
			row1SpacingDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(row1SpacingDescriptor);

			PropertyDescriptor row1StretchableDescriptor = new ComboBoxPropertyDescriptor("Row Stretchable" + i, //$NON-NLS-1$
					"Row" + (i + 1) + " Stretchable", BOOL); //$NON-NLS-2$
			row1StretchableDescriptor.setCategory("Layout"); //$NON-NLS-1$
			properties.add(row1StretchableDescriptor);
		}
	}

	/**
	 * Adds the fields a child uses inside a grid: alignment, size, margins, cell position and
	 * span.
	 */
	private void addGridLayoutControlProperty(ArrayList<IPropertyDescriptor> properties) {
		String category = "";
		// A container that is itself placed in a grid shows these under "Grid Layout" so they stay
		// apart from its own container settings.
		if (node.isContainer()) {
			category = "Grid Layout"; //$NON-NLS-1$
		} else {
			category = "Layout";//$NON-NLS-1$
		}
		PropertyDescriptor horizontalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Horizontal Alignment", //$NON-NLS-1$
				"Horizontal Alignment", sHAlignmentProperty); //$NON-NLS-1$
		horizontalAlignmentDescriptor.setCategory(category);
		properties.add(horizontalAlignmentDescriptor);

		PropertyDescriptor heightDescriptor = new TextPropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
		heightDescriptor.setCategory(category);
		properties.add(heightDescriptor);

		PropertyDescriptor marginBottomDescriptor = new TextPropertyDescriptor("Margin Bottom", "Margin Bottom"); //$NON-NLS-1$//$NON-NLS-2$
		marginBottomDescriptor.setCategory(category);
		properties.add(marginBottomDescriptor);

		PropertyDescriptor marginLeftDescriptor = new TextPropertyDescriptor("Margin Left", "Margin Left"); //$NON-NLS-1$//$NON-NLS-2$
		marginLeftDescriptor.setCategory(category);
		properties.add(marginLeftDescriptor);

		PropertyDescriptor marginRightDescriptor = new TextPropertyDescriptor("Margin Right", "Margin Right"); //$NON-NLS-1$//$NON-NLS-2$
		marginRightDescriptor.setCategory(category);
		properties.add(marginRightDescriptor);

		PropertyDescriptor marginTopDescriptor = new TextPropertyDescriptor("Margin Top", "Margin Top"); //$NON-NLS-1$//$NON-NLS-2$
		marginTopDescriptor.setCategory(category);
		properties.add(marginTopDescriptor);

		PropertyDescriptor positioninColumnDescriptor = new TextPropertyDescriptor("Position in Column", //$NON-NLS-1$
				"Position in Column"); //$NON-NLS-1$
		positioninColumnDescriptor.setCategory(category);
		properties.add(positioninColumnDescriptor);

		PropertyDescriptor positioninRowDescriptor = new TextPropertyDescriptor("Position in Row", "Position in Row"); //$NON-NLS-1$//$NON-NLS-2$
		positioninRowDescriptor.setCategory(category);
		properties.add(positioninRowDescriptor);

		PropertyDescriptor spanofColumnDescriptor = new TextPropertyDescriptor("Span of Column", "Span of Column"); //$NON-NLS-1$//$NON-NLS-2$
		spanofColumnDescriptor.setCategory(category);
		properties.add(spanofColumnDescriptor);

		PropertyDescriptor spanofRowDescriptor = new TextPropertyDescriptor("Span of Row", "Span of Row"); //$NON-NLS-1$//$NON-NLS-2$
		spanofRowDescriptor.setCategory(category);
		properties.add(spanofRowDescriptor);

		PropertyDescriptor verticalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Vertical Alignment", //$NON-NLS-1$
				"Vertical Alignment", sVAlignmentProperty); //$NON-NLS-1$
		verticalAlignmentDescriptor.setCategory(category);
		properties.add(verticalAlignmentDescriptor);

		PropertyDescriptor widthDescriptor = new TextPropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
		widthDescriptor.setCategory(category);
		properties.add(widthDescriptor);
	}

	/**
	 * The one container setting of a horizontal box: its direction, chosen from
	 * sHDirectionProperty.
	 */
	private void addHorizontalBoxLayoutContainerProperty(ArrayList<IPropertyDescriptor> properties) {
		PropertyDescriptor horizontalDirectionDescriptor = new ComboBoxPropertyDescriptor("Horizontal Direction", //$NON-NLS-1$
				"Horizontal Direction", sHDirectionProperty); //$NON-NLS-1$
		horizontalDirectionDescriptor.setCategory("Layout"); //$NON-NLS-1$
		properties.add(horizontalDirectionDescriptor);
	}

	/**
	 * The one container setting of a vertical box: its direction, chosen from sVDirectionProperty.
	 */
	private void addVerticalBoxLayoutContainerProperty(ArrayList<IPropertyDescriptor> properties) {
		PropertyDescriptor verticalDirectionDescriptor = new ComboBoxPropertyDescriptor("Vertical Direction", //$NON-NLS-1$
				"Vertical Direction", sVDirectionProperty); //$NON-NLS-1$
		verticalDirectionDescriptor.setCategory("Layout"); //$NON-NLS-1$
		properties.add(verticalDirectionDescriptor);
	}

	/**
	 * Adds the fields a child uses inside a horizontal box. The category is picked before the
	 * layout item check, and nothing is added when the node has no CLm layout item.
	 */
	private void addHorizontalBoxControlProperty(ArrayList<IPropertyDescriptor> properties) {
		String category = "";
		if (node.isContainer()) {
			category = "HorizontalBox Layout"; //$NON-NLS-1$
		} else {
			category = "Layout";//$NON-NLS-1$
		}
		if (node.getCLmLayoutItem() == null)
			return;

		PropertyDescriptor heightDescriptor;
		// Height is editable only when the height fit mode is 0 and the node is not one of the
		// fixed-size kinds; otherwise it is shown read-only.
		if (node.getItem().getHeightFitModeLayout() == 0 && !(node instanceof TabBar) && !(node instanceof ColorPicker)
				&& !(node instanceof EditDate) && !(node instanceof EditTime)) {
			heightDescriptor = new TextPropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
		} else {
			heightDescriptor = new PropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
			heightDescriptor.setDescription("Property Disable");
		}
		heightDescriptor.setCategory(category);
		properties.add(heightDescriptor);

		PropertyDescriptor horizontalFitPolicyDescriptor;
		// In a horizontal box the horizontal policy uses the short linear list, whose indexes are
		// translated by policyToLinearFitPolicy and linearFitPolicyToPolicy.
		if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
			horizontalFitPolicyDescriptor = new PropertyDescriptor("Horizontal Fit Policy", "Horizontal Fit Policy"); //$NON-NLS-2
			horizontalFitPolicyDescriptor.setDescription("Property Disable");
		} else {
			horizontalFitPolicyDescriptor = new ComboBoxPropertyDescriptor("Horizontal Fit Policy", //$NON-NLS-1$
					"Horizontal Fit Policy", sLinearFitPolicyProperty); //$NON-NLS-1$
		}
		horizontalFitPolicyDescriptor.setCategory(category);
		properties.add(horizontalFitPolicyDescriptor);

		PropertyDescriptor spacingDescriptor = new TextPropertyDescriptor("Spacing", "Spacing"); //$NON-NLS-1$//$NON-NLS-2$
		spacingDescriptor.setCategory(category);
		properties.add(spacingDescriptor);

		PropertyDescriptor verticalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Vertical Alignment", //$NON-NLS-1$
				"Vertical Alignment", sVAlignmentProperty); //$NON-NLS-1$
		verticalAlignmentDescriptor.setCategory(category);
		properties.add(verticalAlignmentDescriptor);

		PropertyDescriptor verticalBottomMarginDescriptor = new TextPropertyDescriptor("Vertical Bottom Margin", //$NON-NLS-1$
				"Vertical Bottom Margin"); //$NON-NLS-1$
		verticalBottomMarginDescriptor.setCategory(category);
		properties.add(verticalBottomMarginDescriptor);

		PropertyDescriptor verticalTopMarginDescriptor = new TextPropertyDescriptor("Vertical Top Margin", //$NON-NLS-1$
				"Vertical Top Margin"); //$NON-NLS-1$
		verticalTopMarginDescriptor.setCategory(category);
		properties.add(verticalTopMarginDescriptor);

		PropertyDescriptor weightDescriptor = new TextPropertyDescriptor("Weight", "Weight"); //$NON-NLS-1$//$NON-NLS-2$
		weightDescriptor.setCategory(category);
		properties.add(weightDescriptor);

		// The vertical policy here uses the full fit-policy list and is stored without
		// translation; it is read-only for tab bars and the fixed-size kinds.
		PropertyDescriptor verticalFitPolicyDescriptor;
		if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
				|| node instanceof EditTime) {
			verticalFitPolicyDescriptor = new PropertyDescriptor("Vertical Fit Policy", "Vertical Fit Policy"); //$NON-NLS-2
			verticalFitPolicyDescriptor.setDescription("Property Disable");
		} else {
			verticalFitPolicyDescriptor = new ComboBoxPropertyDescriptor("Vertical Fit Policy", "Vertical Fit Policy", //$NON-NLS-2$
					sFitPolicyProperty);
		}
		verticalFitPolicyDescriptor.setCategory(category);
		properties.add(verticalFitPolicyDescriptor);

		// Width is editable only when the width fit mode is 0 and the node is not a color picker
		// or date or time editor.
		if (node.getItem().getWidthFitModeLayout() == 0 && !(node instanceof ColorPicker)
				&& !(node instanceof EditDate) && !(node instanceof EditTime)) {
			PropertyDescriptor widthDescriptor = new TextPropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			widthDescriptor.setCategory(category);
			properties.add(widthDescriptor);
		} else {
			PropertyDescriptor widthDescriptor = new PropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			widthDescriptor.setCategory(category);
			widthDescriptor.setDescription("Property Disable");
			properties.add(widthDescriptor);
		}
	}

	/**
	 * Adds the fields a child uses inside a relative layout: four edge targets with their relation
	 * types and margins, centering, size, fit policies and position.
	 */
	private void addRelativeLayoutProperty(ArrayList<IPropertyDescriptor> properties) {
		String category = "";
		if (node.isContainer()) {
			category = "Relative Layout"; //$NON-NLS-1$
		} else {
			category = "Layout";//$NON-NLS-1$
		}
		if (node.getCLmLayoutItem() == null)
			return;

		// This id ends with a space, like the other target ids and "Center Vertical "; the get,
		// set and resettable checks match the same spelling, so it must not be trimmed in one
		// place only.
		PropertyDescriptor boottomEdgeRelationTargetDescriptor = new ComboBoxPropertyDescriptor(
				"Bottom Edge Relation Target ", "Bottom Edge Relation Target", controlId);
		boottomEdgeRelationTargetDescriptor.setCategory(category);
		properties.add(boottomEdgeRelationTargetDescriptor);

		PropertyDescriptor edgeRelationTypeDescriptor;
		// The relation type of an edge is read-only while that edge has no target;
		// getRelativeLayoutValue then shows the first label of the type list.
		if (node.getItem().getBottomEdgeRelationTargetLayout().isEmpty()) {
			edgeRelationTypeDescriptor = new PropertyDescriptor("Bottom Edge Relation Type", //$NON-NLS-1
					"Bottom Edge Relation Type"); //$NON-NLS-1
			edgeRelationTypeDescriptor.setCategory(category);
			edgeRelationTypeDescriptor.setDescription("Property Disable");
		} else {
			edgeRelationTypeDescriptor = new ComboBoxPropertyDescriptor("Bottom Edge Relation Type", //$NON-NLS-1
					"Bottom Edge Relation Type", sBottomEdgeRProperty); //$NON-NLS-1
			edgeRelationTypeDescriptor.setCategory(category);
		}
		properties.add(edgeRelationTypeDescriptor);

		// Centering uses the BOOL labels, so the stored value is the combo index, with 0 for
		// "true".
		PropertyDescriptor centerHorizontalDescriptor = new ComboBoxPropertyDescriptor("Center Horizontal", //$NON-NLS-1$
				"Center Horizontal", BOOL);
		centerHorizontalDescriptor.setCategory(category);
		properties.add(centerHorizontalDescriptor);

		PropertyDescriptor centerVerticalDescriptor = new ComboBoxPropertyDescriptor("Center Vertical ", //$NON-NLS-1$
				"Center Vertical", BOOL);
		centerVerticalDescriptor.setCategory(category);
		properties.add(centerVerticalDescriptor);

		PropertyDescriptor heightDescriptor;
		if (node.getItem().getHeightFitModeLayout() == 0 && !(node instanceof TabBar) && !(node instanceof ColorPicker)
				&& !(node instanceof EditDate) && !(node instanceof EditTime)) {
			heightDescriptor = new TextPropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
		} else {
			heightDescriptor = new PropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
			heightDescriptor.setDescription("Property Disable");
		}
		heightDescriptor.setCategory(category);
		properties.add(heightDescriptor);

		PropertyDescriptor horizontalFitPolicyDescriptor;
		if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
			horizontalFitPolicyDescriptor = new PropertyDescriptor("Horizontal Fit Policy", "Horizontal Fit Policy"); //$NON-NLS-2
			horizontalFitPolicyDescriptor.setDescription("Property Disable");
		} else {
			horizontalFitPolicyDescriptor = new ComboBoxPropertyDescriptor("Horizontal Fit Policy", //$NON-NLS-1$
					"Horizontal Fit Policy", sFitPolicyProperty); //$NON-NLS-1$
		}
		horizontalFitPolicyDescriptor.setCategory(category);
		properties.add(horizontalFitPolicyDescriptor);

		// Targets are chosen from controlId, so the stored value is a sibling name taken from that
		// array.
		PropertyDescriptor leftEdgeRelationTargetDescriptor = new ComboBoxPropertyDescriptor(
				"Left Edge Relation Target ", "Left Edge Relation Target", controlId);
		leftEdgeRelationTargetDescriptor.setCategory(category);
		properties.add(leftEdgeRelationTargetDescriptor);

		PropertyDescriptor leftEdgeRelationTypeDescriptor;
		if (node.getItem().getLeftEdgeRelationTargetLayout().isEmpty()) {
			leftEdgeRelationTypeDescriptor = new PropertyDescriptor("Left Edge Relation Type", //$NON-NLS-1
					"Left Edge Relation Type"); //$NON-NLS-1
			leftEdgeRelationTypeDescriptor.setCategory(category);
			leftEdgeRelationTypeDescriptor.setDescription("Property Disable");
		} else {
			leftEdgeRelationTypeDescriptor = new ComboBoxPropertyDescriptor("Left Edge Relation Type", //$NON-NLS-1
					"Left Edge Relation Type", sLeftEdgeRProperty); //$NON-NLS-1
			leftEdgeRelationTypeDescriptor.setCategory(category);
		}
		properties.add(leftEdgeRelationTypeDescriptor);

		// Each margin is editable only when its edge has a target; with no target the read-only
		// value shown is 0.
		PropertyDescriptor marginBottomDescriptor;
		if (node.getItem().getBottomEdgeRelationTargetLayout().isEmpty()) {
			marginBottomDescriptor = new PropertyDescriptor("Margin Bottom", "Margin Bottom"); //$NON-NLS-1
			marginBottomDescriptor.setCategory(category);
			marginBottomDescriptor.setDescription("Property Disable");
		} else {
			marginBottomDescriptor = new TextPropertyDescriptor("Margin Bottom", "Margin Bottom"); //$NON-NLS-1$ //$NON-NLS-2$
			marginBottomDescriptor.setCategory(category);
		}
		properties.add(marginBottomDescriptor);

		PropertyDescriptor marginLeftDescriptor;
		if (node.getItem().getLeftEdgeRelationTargetLayout().isEmpty()) {
			marginLeftDescriptor = new PropertyDescriptor("Margin Left", "Margin Left"); //$NON-NLS-1
			marginLeftDescriptor.setCategory(category);
			marginLeftDescriptor.setDescription("Property Disable");
		} else {
			marginLeftDescriptor = new TextPropertyDescriptor("Margin Left", "Margin Left"); //$NON-NLS-1$ //$NON-NLS-2$
			marginLeftDescriptor.setCategory(category);
		}
		properties.add(marginLeftDescriptor);

		PropertyDescriptor marginRightDescriptor;
		if (node.getItem().getRightEdgeRelationTargetLayout().isEmpty()) {
			marginRightDescriptor = new PropertyDescriptor("Margin Right", "Margin Right"); //$NON-NLS-2
			marginRightDescriptor.setCategory(category);
			marginRightDescriptor.setDescription("Property Disable");
		} else {
			marginRightDescriptor = new TextPropertyDescriptor("Margin Right", "Margin Right"); //$NON-NLS-1 //$NON-NLS-2
			marginRightDescriptor.setCategory(category);
		}
		properties.add(marginRightDescriptor);

		PropertyDescriptor marginTopDescriptor;
		if (node.getItem().getTopEdgeRelationTargetLayout().isEmpty()) {
			marginTopDescriptor = new PropertyDescriptor("Margin Top", "Margin Top"); //$NON-NLS-1$ //$NON-NLS-2$
			marginTopDescriptor.setCategory(category);
			marginTopDescriptor.setDescription("Property Disable");
		} else {
			marginTopDescriptor = new TextPropertyDescriptor("Margin Top", "Margin Top"); //$NON-NLS-1 //$NON-NLS-2
			marginTopDescriptor.setCategory(category);
		}
		properties.add(marginTopDescriptor);

		// Right and top edges follow the same target, type and margin rules as bottom and left.
		PropertyDescriptor rightEdgeRelationTargetDescriptor = new ComboBoxPropertyDescriptor(
				"Right Edge Relation Target ", "Right Edge Relation Target", controlId);
		rightEdgeRelationTargetDescriptor.setCategory(category);
		properties.add(rightEdgeRelationTargetDescriptor);

		PropertyDescriptor rightEdgeRelationTypeDescriptor;
		if (node.getItem().getRightEdgeRelationTargetLayout().isEmpty()) {
			rightEdgeRelationTypeDescriptor = new PropertyDescriptor("Right Edge Relation Type", //$NON-NLS-1
					"Right Edge Relation Type"); //$NON-NLS-1
			rightEdgeRelationTypeDescriptor.setCategory(category);
			rightEdgeRelationTypeDescriptor.setDescription("Property Disable");
		} else {
			rightEdgeRelationTypeDescriptor = new ComboBoxPropertyDescriptor("Right Edge Relation Type", //$NON-NLS-1
					"Right Edge Relation Type", sRightEdgeRProperty); //$NON-NLS-1
			rightEdgeRelationTypeDescriptor.setCategory(category);
		}
		properties.add(rightEdgeRelationTypeDescriptor);

		PropertyDescriptor topEdgeRelationTargetDescriptor = new ComboBoxPropertyDescriptor(
				"Top Edge Relation Target ", "Top Edge Relation Target", controlId);
		topEdgeRelationTargetDescriptor.setCategory(category);
		properties.add(topEdgeRelationTargetDescriptor);

		PropertyDescriptor topEdgeRelationTypeDescriptor;
		if (node.getItem().getTopEdgeRelationTargetLayout().isEmpty()) {
			topEdgeRelationTypeDescriptor = new PropertyDescriptor("Top Edge Relation Type", //$NON-NLS-1
					"Top Edge Relation Type"); //$NON-NLS-1
			topEdgeRelationTypeDescriptor.setCategory(category);
			topEdgeRelationTypeDescriptor.setDescription("Property Disable");
		} else {
			topEdgeRelationTypeDescriptor = new ComboBoxPropertyDescriptor("Top Edge Relation Type", //$NON-NLS-1
					"Top Edge Relation Type", sTopEdgeRProperty); //$NON-NLS-1
			topEdgeRelationTypeDescriptor.setCategory(category);
		}
		properties.add(topEdgeRelationTypeDescriptor);

		PropertyDescriptor verticalFitPolicyDescriptor;
		if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
				|| node instanceof EditTime) {
			verticalFitPolicyDescriptor = new PropertyDescriptor("Vertical Fit Policy", "Vertical Fit Policy"); //$NON-NLS-2
			verticalFitPolicyDescriptor.setDescription("Property Disable");
		} else {
			verticalFitPolicyDescriptor = new ComboBoxPropertyDescriptor("Vertical Fit Policy", "Vertical Fit Policy", //$NON-NLS-2$
					sFitPolicyProperty);
		}
		verticalFitPolicyDescriptor.setCategory(category);
		properties.add(verticalFitPolicyDescriptor);

		if (node.getItem().getWidthFitModeLayout() == 0 && !(node instanceof ColorPicker)
				&& !(node instanceof EditDate) && !(node instanceof EditTime)) {
			PropertyDescriptor WidthDescriptor = new TextPropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			WidthDescriptor.setCategory(category);
			properties.add(WidthDescriptor);
		} else {
			PropertyDescriptor WidthDescriptor = new PropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			WidthDescriptor.setCategory(category);
			WidthDescriptor.setDescription("Property Disable");
			properties.add(WidthDescriptor);
		}

		// X and Y are editable only when the item reports them enabled; otherwise they are
		// read-only.
		PropertyDescriptor pointXDescriptor;
		if (node.getItem().isXEnabled()) {
			pointXDescriptor = new TextPropertyDescriptor("POINTX", "X Position"); //$NON-NLS-1$
		} else {
			pointXDescriptor = new PropertyDescriptor("POINTX", "X Position"); //$NON-NLS-1$
			pointXDescriptor.setDescription("Property Disable");
		}
		pointXDescriptor.setCategory(category);

		properties.add(pointXDescriptor);

		PropertyDescriptor pointYDescriptor;
		if (node.getItem().isYEnabled()) {
			pointYDescriptor = new TextPropertyDescriptor("POINTY", "Y Position"); //$NON-NLS-1$
		} else {
			pointYDescriptor = new PropertyDescriptor("POINTY", "Y Position"); //$NON-NLS-1$
			pointYDescriptor.setDescription("Property Disable");
		}
		pointYDescriptor.setCategory(category);

		properties.add(pointYDescriptor);
	}

	/**
	 * Adds the fields a child uses inside a vertical box. The order matches what
	 * setVerticalBoxControlValue accepts.
	 */
	private void addVerticalBoxControlProperty(ArrayList<IPropertyDescriptor> properties) {
		String category = "";
		if (node.isContainer()) {
			category = "VerticalBox Layout"; //$NON-NLS-1$
		} else {
			category = "Layout";//$NON-NLS-1$
		}
		if (node.getCLmLayoutItem() == null)
			return;

		PropertyDescriptor HeightDescriptor;
		if (node.getItem().getHeightFitModeLayout() == 0 && !(node instanceof TabBar) && !(node instanceof ColorPicker)
				&& !(node instanceof EditDate) && !(node instanceof EditTime)) {
			HeightDescriptor = new TextPropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
		} else {
			HeightDescriptor = new PropertyDescriptor("HEIGHT", "Height"); //$NON-NLS-1$
			HeightDescriptor.setDescription("Property Disable");
		}
		HeightDescriptor.setCategory(category);
		properties.add(HeightDescriptor);

		// The reverse of the horizontal box: here the horizontal policy uses the full list as
		// stored, while the vertical policy uses the linear list and is translated.
		PropertyDescriptor HorizontalFitPolicyDescriptor;
		if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
			HorizontalFitPolicyDescriptor = new PropertyDescriptor("Horizontal Fit Policy", "Horizontal Fit Policy"); //$NON-NLS-2
			HorizontalFitPolicyDescriptor.setDescription("Property Disable");
		} else {
			HorizontalFitPolicyDescriptor = new ComboBoxPropertyDescriptor("Horizontal Fit Policy", //$NON-NLS-1$
					"Horizontal Fit Policy", sFitPolicyProperty);
		}
		HorizontalFitPolicyDescriptor.setCategory(category);
		properties.add(HorizontalFitPolicyDescriptor);

		PropertyDescriptor HorizontalAlignmentDescriptor = new ComboBoxPropertyDescriptor("Horizontal Alignment", //$NON-NLS-1$
				"Horizontal Alignment", sHAlignmentProperty);
		HorizontalAlignmentDescriptor.setCategory(category);
		properties.add(HorizontalAlignmentDescriptor);

		PropertyDescriptor HorizontalLeftMarginDescriptor = new TextPropertyDescriptor("Horizontal Left Margin", //$NON-NLS-1$
				"Horizontal Left Margin"); //$NON-NLS-1$
		HorizontalLeftMarginDescriptor.setCategory(category);
		properties.add(HorizontalLeftMarginDescriptor);

		PropertyDescriptor HorizontalRightMarginDescriptor = new TextPropertyDescriptor("Horizontal Right Margin", //$NON-NLS-1$
				"Horizontal Right Margin"); //$NON-NLS-1$
		HorizontalRightMarginDescriptor.setCategory(category);
		properties.add(HorizontalRightMarginDescriptor);

		PropertyDescriptor SpacingDescriptor = new TextPropertyDescriptor("Spacing", "Spacing"); //$NON-NLS-1$//$NON-NLS-2$
		SpacingDescriptor.setCategory(category);
		properties.add(SpacingDescriptor);

		PropertyDescriptor WeightDescriptor = new TextPropertyDescriptor("Weight", "Weight"); //$NON-NLS-1$//$NON-NLS-2$
		WeightDescriptor.setCategory(category);
		properties.add(WeightDescriptor);

		PropertyDescriptor VerticalFitPolicyDescriptor;
		if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
				|| node instanceof EditTime) {
			VerticalFitPolicyDescriptor = new PropertyDescriptor("Vertical Fit Policy", "Vertical Fit Policy"); //$NON-NLS-2
			VerticalFitPolicyDescriptor.setDescription("Property Disable");
		} else {
			VerticalFitPolicyDescriptor = new ComboBoxPropertyDescriptor("Vertical Fit Policy", "Vertical Fit Policy", //$NON-NLS-2$
					sLinearFitPolicyProperty);
		}
		VerticalFitPolicyDescriptor.setCategory(category);
		properties.add(VerticalFitPolicyDescriptor);

		if (node.getItem().getWidthFitModeLayout() == 0 && !(node instanceof ColorPicker)
				&& !(node instanceof EditDate) && !(node instanceof EditTime)) {
			PropertyDescriptor WidthDescriptor = new TextPropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			WidthDescriptor.setCategory(category);
			properties.add(WidthDescriptor);
		} else {
			PropertyDescriptor WidthDescriptor = new PropertyDescriptor("WIDTH", "Width"); //$NON-NLS-1$
			WidthDescriptor.setCategory(category);
			WidthDescriptor.setDescription("Property Disable");
			properties.add(WidthDescriptor);
		}
	}

	/**
	 * Adds one event handler descriptor for each listener interface available to the node, in the
	 * "EventHandler" category. Nodes that are not a Form and do not belong to one get none.
	 */
	protected void addEventListenerProperty(ArrayList<IPropertyDescriptor> properties) {
		if (!(node instanceof Form) && !(node.getFrameModel() instanceof Form))
			return;

		// The list combines the interfaces registered for tag 36 with those of the node's own type
		// tag, and is built only once.
		if (handlerList == null) {
			Vector<String> controlHandlerList = FormTemplateXmlStore
					.getInterfaceList(FrameConst.cszTag[36]);
			handlerList = new Vector<String>(controlHandlerList);
			Vector<String> nodeHandlerList = FormTemplateXmlStore
					.getInterfaceList(FrameConst.cszTag[node.getType()]);
			handlerList.addAll(nodeHandlerList);
		}

		// Sorting each time keeps the handler rows in alphabetical order.
		Collections.sort(handlerList);
		for (int i = 0; i < handlerList.size(); i++) {
			PropertyDescriptor handlerDescriptor = new EventHandlerPropertyDescriptor(handlerList.get(i),
					handlerList.get(i), node);
			handlerDescriptor.setCategory("EventHandler"); //$NON-NLS-1$
			properties.add(handlerDescriptor);
		}
	}

	/**
	 * Linear search of properties for a descriptor with the given id; entries that are null or
	 * have a null id are skipped, and null is returned when nothing matches.
	 */
	protected IPropertyDescriptor getPropertyDescriptor(Object id) {
		for (IPropertyDescriptor property : properties) {
			if (property == null || property.getId() == null)
				continue;
			if (property.getId().equals(id)) {
				return property;
			}
		}
		return null;
	}

	/**
	 * Builds the combo choices for a handler row. The list is a blank entry followed by either
	 * "Edit Handler" when the handler's init method already exists or "Add Handler" when it does
	 * not.
	 */
	protected String[] getHandlerValue(String handler) {
		Vector<String> habdlerValueArray = new Vector<String>();
		// Outside a Form only the blank choice is offered, so no add or edit can be picked.
		if (!(node.getFrameModel() instanceof Form)) {
			String[] handlerValue = new String[1];
			handlerValue[0] = "";
			return handlerValue;
		}
		habdlerValueArray.add("");

		EventHandlerUtil util = getEventListenerUtil();
		// The handler name is mapped to its init method name, and that method's presence decides
		// edit versus add.
		String init = FormTemplateXmlStore.getInterfaceInitName(handler);
		if (util.isExistHandler(init)) {
			habdlerValueArray.add(EDIT_HANDLER);
		} else {
			habdlerValueArray.add(ADD_HANDLER);
		}

		String[] handlerValue = new String[habdlerValueArray.size()];
		for (int i = 0; i < habdlerValueArray.size(); i++) {
			handlerValue[i] = habdlerValueArray.elementAt(i);
		}

		return handlerValue;
	}

	/**
	 * Returns "Edit Handler" or "Add Handler" by the same existence check as getHandlerValue.
	 * Since getEventListenerUtil casts the frame model to Form, callers need a node inside a Form.
	 */
	protected String getHandlerPropertyValue(String handler) {
		EventHandlerUtil util = getEventListenerUtil();
		String init = FormTemplateXmlStore.getInterfaceInitName(handler);
		if (util.isExistHandler(init)) {
			return EDIT_HANDLER;
		}
		return ADD_HANDLER;
	}

	/**
	 * Resolves the workspace project named by the owning form's editor and wraps it with the node
	 * in a new EventHandlerUtil. The frame model must be a Form, or the cast throws
	 * ClassCastException.
	 */
	protected EventHandlerUtil getEventListenerUtil() {
		Form form = (Form) node.getFrameModel();
		String pName = form.editor.m_frame.m_project;
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(pName);

		eventListenerUtil = new EventHandlerUtil(project, node);
		return eventListenerUtil;
	}

	/**
	 * Carries out a handler choice. For "Add Handler" on the action listener it opens the action
	 * event wizard; for "Edit Handler" on any id it opens the form's C++ unit at the handler's
	 * first method.
	 */
	protected void operateHandler(String id, String op) {
		// A call that arrives while another is still running returns at once instead of opening a
		// second dialog or action.
		if (isOpen) {
			return;
		} else {
			isOpen = true;
		}
		FrameNode model = node;
		// Every early return clears isOpen first; leaving it set would block all later handler and
		// parent changes.
		if (model == null || !(model.getFrameModel() instanceof Form)) {
			isOpen = false;
			return;
		}

		Form form = (Form) model.getFrameModel();
		IProject project = ((OspAbstractEditPart) form.getPart()).getProject();

		// Only the action event listener can be added here; adding any other handler does nothing.
		if (id != null && id.equals(ACTION_EVENTLISTENER) && op != null && op.equals(ADD_HANDLER)) {
			// add event handler
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			// With no active workbench window there is no shell for the dialog, so nothing is
			// opened.
			if (window == null) {
				isOpen = false;
				return;
			}
			OspActionEventWizard wizard = new OspActionEventWizard();
			wizard.setForm(model.getPart());

			Shell parent = window.getShell();
			// The wizard runs in a dialog parented on the active window; create is called before
			// open, and open normally blocks until the dialog closes.
			WizardDialog dialog = new WizardDialog(parent, wizard);
			dialog.setHelpAvailable(false);
			dialog.create();
			dialog.open();
		} else if (op != null && op.equals(EDIT_HANDLER)) {
			// edit event handler
			ITranslationUnit temp = OspCDTFileUtil.getCppUnit(project, form.getName());
			// When no C++ unit exists for the form's name, the edit request does nothing.
			if (temp != null) {
				// The action is looked up by id in the editor's registry and used only if it is an
				// OspAddClassAction; the part and the method to open are set on it before run.
				IAction action = form.editor.getActionRegistry()
						.getAction("com.sybebex.ide.resource.editor.frame.OspAddClassAction");
				if (action != null && action instanceof OspAddClassAction) {
					((OspAddClassAction) action).setPart(form.getPart());
					// The handler id is mapped to the first method name of that interface, which
					// is the method the action is told to open.
					String method = FormTemplateXmlStore.getFirstMethodFromName(id);
					((OspAddClassAction) action).setOpenMethod(method);
					action.run();
				}
			}
		}
		// Cleared after both the add and edit paths so the next handler choice is accepted.
		isOpen = false;
	}

	/**
	 * Implementations build the node's descriptors and must assign properties; the id arrays are
	 * already fresh when this is called.
	 */
	protected abstract void initDescriptor();

	/**
	 * The order matters: string, parent, sibling and image arrays are rebuilt before
	 * initDescriptor because its descriptors are built from them, and properties is read
	 * afterwards.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		initStringId();
		initControlId();
		initImageId();
		initDescriptor();
		return properties.toArray(new IPropertyDescriptor[0]);
	}

	/**
	 * Builds imageId as a blank entry, then "None", then the image list from the resource explorer
	 * when that view and its content provider are available.
	 */
	private void initImageId() {
		// A node without a parent gets just the blank entry and "None".
		if (node.getParent() == null) {
			imageId = new String[2];
			imageId[0] = "";
			imageId[1] = "None"; //$NON-NLS-1$
			return;
		}

		Vector<String> imageArray = new Vector<String>();
		imageArray.add("None"); //$NON-NLS-1$
		ResourceExplorer view = ResourceExplorer.getResourceView();
		if (view != null) {
			ResourceTreeContentProvider provider = view.getTreeContentProvider();
			if (provider != null) {
				imageArray.addAll(provider.getImageList());
			}
		}
		// Slot 0 stays blank, so with two images the array is "", "None", image1, image2.
		imageId = new String[imageArray.size() + 1];
		imageId[0] = "";
		for (int i = 0; i < imageArray.size(); i++) {
			imageId[i + 1] = imageArray.elementAt(i);
		}
	}

	/**
	 * Maps an image name to its combo index; unknown names give 0, the blank entry.
	 */
	protected int getImageIndex(String id) {
		for (int i = 0; i < imageId.length; i++) {
			if (imageId[i].equals(id)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Every property is reported as set, whatever its value.
	 */
	@Override
	public boolean isPropertySet(Object id) {
		return true;
	}

	/**
	 * Returns false for the grid, box and relative layout ids listed here and true for every other
	 * id. The column and row ids are matched by substring, so any numbered suffix such as "Row
	 * Spacing3" also counts; resetPropertyValue only restores the ids it names.
	 */
	@Override
	public boolean isPropertyResettable(Object id) {
		if (((String) id).indexOf("Column Collapsed") < 0 //$NON-NLS-1$
				&& ((String) id).indexOf("Column Shrinkable") < 0 //$NON-NLS-1$
				&& ((String) id).indexOf("Column Spacing") < 0 //$NON-NLS-1$
				&& ((String) id).indexOf("Column Stretchable") < 0 //$NON-NLS-1$
				&& !id.equals("Max Column") && !id.equals("Max Row") //$NON-NLS-1$ //$NON-NLS-2$
				&& ((String) id).indexOf("Row Collapsed") < 0 //$NON-NLS-1$
				&& ((String) id).indexOf("Row Shrinkable") < 0 //$NON-NLS-1$
				&& ((String) id).indexOf("Row Spacing") < 0 //$NON-NLS-1$
				&& ((String) id).indexOf("Row Stretchable") < 0 //$NON-NLS-1$
				&& !id.equals("Horizontal Alignment") && !id.equals("Margin Bottom") && !id.equals("Margin Left") //$NON-NLS-1$ //$NON-NLS-2$
				&& !id.equals("Margin Right") && !id.equals("Margin Top") && !id.equals("Position in Column") //$NON-NLS-1$//$NON-NLS-2//$NON-NLS-3
				&& !id.equals("Position in Row") && !id.equals("Span of Column") && !id.equals("Span of Row") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Vertical Alignment") && !id.equals("Horizontal Direction") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Horizontal Fit Policy") && !id.equals("Spacing") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Vertical Bottom Margin") && !id.equals("Vertical Top Margin") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Weight") && !id.equals("Bottom Edge Relation Target ") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Bottom Edge Relation Type") && !id.equals("Center Horizontal") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Center Vertical ") && !id.equals("Horizontal Left Margin") //$NON-NLS-1 //$NON-NLS-2
				&& !id.equals("Horizontal Right Margin")) { //$NON-NLS-1
			return true;
		}
		return false;
	}

	/**
	 * Returns the display value for an id: a combo index as an Integer, a number as a String, or a
	 * label String for read-only rows.
	 */
	@Override
	public Object getPropertyValue(Object id) {
		Object value = null;
		// The layout style value is the container's current layout index, which matches its
		// position in ILmLayout.LAYOUT_STYLE.
		if (FrameNode.isCLmLayout() && id.equals("Layout style")) //$NON-NLS-1$
			return node.getContainerLayoutTypeIndex(node.getMode());
		else if (id.equals("ParentId")) {
			// An overlay panel shows its parent as a read-only name; every other node gets an
			// index into parentId.
			if (node instanceof OverlayPanel) {
				return node.getParentId();
			} else {
				return getParentIndex(node.getParentId());
			}
		}

		// A container first tries its own container settings (2 vertical box, 3 horizontal box, 4
		// grid).
		if (node.isContainer()) {
			switch (node.getContainerLayoutTypeIndex(node.getMode())) {
			case 2:
				value = getVerticalBoxLayoutContainerValue(id);
				break;
			case 3:
				value = getHorizontalBoxLayoutContainerValue(id);
				break;
			case 4:
				value = getGridLayoutContainerValue(id);
				break;
			default:
				break;
			}
		}

		// A container keeps a value found above; if none was found and it belongs to no layout,
		// position and size are tried. Any other node is looked up by the layout it belongs to.
		if ((value != null || node.getItem().getBelongLayout() == null) && node.isContainer()) {
			if (value == null)
				value = getNoneLayoutValue(id);
		} else {
			switch (node.getBelongLayoutTypeIndex(node.getMode())) {
			case 0:
				value = getNoneLayoutValue(id);
				break;
			case 1:
				value = getRelativeLayoutValue(id);
				break;
			case 2:
				value = getVerticalBoxControlValue(id);
				break;
			case 3:
				value = getHorizontalBoxControlValue(id);
				break;
			case 4:
				value = getGridLayoutControlValue(id);
				break;
			default:
				break;
			}
		}

		// The always-at ids are looked up last, replacing any value found above.
		if (id.equals("AlwaysAtBottom")) {
			value = getPropertiesValue(id);
		} else if (id.equals("AlwaysAtTop")) {
			value = getPropertiesValue(id);
		}
		return value;
	}

	/**
	 * Returns the node's always-at-bottom or always-at-top value for those two ids and null for
	 * anything else.
	 */
	private Object getPropertiesValue(Object id) {
		if (id.equals("AlwaysAtBottom"))
			return node.getAlwaysAtBottom();
		else if (id.equals("AlwaysAtTop"))
			return node.getAlwaysAtTop();
		return null;
	}

	/**
	 * Returns position and size as strings; any other id gives null.
	 */
	private Object getNoneLayoutValue(Object id) {
		int minY = getMinY(node);
		if (id.equals("POINTX")) {
			return Integer.toString(node.getLayout().x);
		} else if (id.equals("POINTY")) {
			// Y is shown relative to the parent's top offset: with a layout y of 100 and a getMinY
			// of 40 the view shows "60".
			return Integer.toString(node.getLayout().y - minY);
		} else if (id.equals("WIDTH")) {
			return Integer.toString(node.getLayout().width);
		} else if (id.equals("HEIGHT")) {
			return Integer.toString(node.getLayout().height);
		}
		return null;
	}

	/**
	 * Returns grid container values, looking up per-column and per-row fields by the index suffix
	 * of the id.
	 */
	private Object getGridLayoutContainerValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (((String) id).indexOf("Column Collapsed") >= 0) {
			// The index is whatever follows the prefix: "Column Collapsed2" gives 2. A suffix that
			// is not a number throws NumberFormatException here, since nothing catches it.
			int index = "Column Collapsed".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			return node.getItem().getColumnCollapsedLayout(index);
		} else if (((String) id).indexOf("Column Shrinkable") >= 0) {
			int index = "Column Shrinkable".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			return node.getItem().getColumnShrinkableLayout(index);
		} else if (((String) id).indexOf("Column Spacing") >= 0) {
			int index = "Column Spacing".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			int spacing = node.getItem().getColumnSpacingLayout(index);
			return Integer.toString(spacing);
		} else if (((String) id).indexOf("Column Stretchable") >= 0) {
			int index = "Column Stretchable".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			return node.getItem().getColumnStretchableLayout(index);
		} else if (id.equals("Max Column")) { //$NON-NLS-1$
			// Counts are read for the current mode, which is the same mode used to decide how many
			// column and row groups to show.
			return Integer.toString(node.getItem().getMaxColumn(node.getMode()));
		} else if (id.equals("Max Row")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMaxRow(node.getMode()));
		} else if (((String) id).indexOf("Row Collapsed") >= 0) {
			int index = "Row Collapsed".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			return node.getItem().getRowCollapsedLayout(index);
		} else if (((String) id).indexOf("Row Shrinkable") >= 0) {
			int index = "Row Shrinkable".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			return node.getItem().getRowShrinkableLayout(index);
		} else if (((String) id).indexOf("Row Spacing") >= 0) {
			int index = "Row Spacing".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			int spacing = node.getItem().getRowSpacingLayout(index);
			return Integer.toString(spacing);
		} else if (((String) id).indexOf("Row Stretchable") >= 0) {
			int index = "Row Stretchable".length(); //$NON-NLS-1$
			index = Integer.parseInt(((String) id).substring(index));
			return node.getItem().getRowStretchableLayout(index);
		}
		return null;
	}

	/**
	 * Returns grid child values; size comes from the node's layout and the other values from its
	 * item.
	 */
	private Object getGridLayoutControlValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (id.equals("Horizontal Alignment")) { //$NON-NLS-1$
			return node.getItem().getHAlignmentLayout();
		} else if (id.equals("HEIGHT")) {
			return Integer.toString(node.getLayout().height);
		} else if (id.equals("Margin Bottom")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginBottomLayout());
		} else if (id.equals("Margin Left")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginLeftLayout());
		} else if (id.equals("Margin Right")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginRightLayout());
		} else if (id.equals("Margin Top")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginTopLayout());
		} else if (id.equals("Position in Column")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getPositionInColumnLayout());
		} else if (id.equals("Position in Row")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getPositionInRowLayout());
		} else if (id.equals("Span of Column")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getSpanOfColumnLayout());
		} else if (id.equals("Span of Row")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getSpanOfRowLayout());
		} else if (id.equals("Vertical Alignment")) { //$NON-NLS-1$
			return node.getItem().getVAlignmentLayout();
		} else if (id.equals("WIDTH")) {
			return Integer.toString(node.getLayout().width);
		}
		return null;
	}

	/**
	 * Only the direction is answered; every other id gives null so getPropertyValue can go on to
	 * the next lookup.
	 */
	private Object getHorizontalBoxLayoutContainerValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (id.equals("Horizontal Direction")) { //$NON-NLS-1$
			return node.getItem().getDirectionLayout();
		}
		return null;
	}

	/**
	 * Same as the horizontal-box version for the vertical direction.
	 */
	private Object getVerticalBoxLayoutContainerValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (id.equals("Vertical Direction")) { //$NON-NLS-1$
			return node.getItem().getDirectionLayout();
		}
		return null;
	}

	/**
	 * Returns horizontal box child values.
	 */
	private Object getHorizontalBoxControlValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (id.equals("HEIGHT")) {
			// In fit mode 1 the size comes from the item's own value for the current mode instead
			// of from the layout rect.
			int value = node.getItem().getHeightFitModeLayout();
			if (value == 1) {
				return node.getItem().getHeight(node.getMode());
			}
			return Integer.toString(node.getLayout().height);
		} else if (id.equals("Horizontal Fit Policy")) { //$NON-NLS-1$
			// The stored width mode is translated to an index of the short list: a stored 2
			// becomes 1, anything else 0.
			int value = node.getItem().getWidthFitModeLayout();
			value = policyToLinearFitPolicy(value);
			// Rows that are read-only for these kinds show plain text, so the matching label from
			// sFitPolicyProperty is returned instead of an index.
			if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
				return sFitPolicyProperty[value];
			} else {
				return value;
			}
		} else if (id.equals("Spacing")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getSpacingLayout());
		} else if (id.equals("Vertical Alignment")) { //$NON-NLS-1$
			return node.getItem().getVAlignmentLayout();
		} else if (id.equals("Vertical Fit Policy")) { //$NON-NLS-1$
			// The vertical policy is returned as stored, without translation, matching
			// setHorizontalBoxControlValue.
			int value = node.getItem().getHeightFitModeLayout();
			if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
					|| node instanceof EditTime) {
				return sFitPolicyProperty[value];
			} else {
				return value;
			}
		} else if (id.equals("Vertical Bottom Margin")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginBottomLayout());
		} else if (id.equals("Vertical Top Margin")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginTopLayout());
		} else if (id.equals("Weight")) { //$NON-NLS-1$
			// Weight is a float and is shown with Float.toString, so 1 appears as "1.0".
			return Float.toString(node.getItem().getWeightLayout());
		} else if (id.equals("WIDTH")) {
			int value = node.getItem().getWidthFitModeLayout();
			if (value == 1) {
				return node.getItem().getWidth(node.getMode());
			}
			return Integer.toString(node.getLayout().width);
		}
		return null;
	}

	/**
	 * Maps a stored fit mode to an index of the short linear list: 2 gives 1, and every other
	 * value, including 1, gives 0.
	 */
	private int policyToLinearFitPolicy(int value) {
		if (value == 2) {
			return 1;
		}
		return 0;
	}

	/**
	 * Reverse mapping for writing: index 1 stores 2 and any other index stores 0, so a stored 1
	 * becomes 0 after a round trip through the combo.
	 */
	private int linearFitPolicyToPolicy(int value) {
		if (value == 1) {
			return 2;
		}
		return 0;
	}

	/**
	 * Returns vertical box child values; the horizontal policy is returned as stored and the
	 * vertical one is translated.
	 */
	private Object getVerticalBoxControlValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (id.equals("HEIGHT")) {
			int value = node.getItem().getHeightFitModeLayout();
			if (value == 1) {
				return node.getItem().getHeight(node.getMode());
			}
			return Integer.toString(node.getLayout().height);
		} else if (id.equals("Horizontal Fit Policy")) { //$NON-NLS-1$
			// Raw stored width mode used as a full-list index.
			int value = node.getItem().getWidthFitModeLayout();
			if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
				return sFitPolicyProperty[value];
			} else {
				return value;
			}
		} else if (id.equals("Horizontal Alignment")) { //$NON-NLS-1$
			return node.getItem().getHAlignmentLayout();
		} else if (id.equals("Horizontal Left Margin")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginLeftLayout());
		} else if (id.equals("Horizontal Right Margin")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getMarginRightLayout());
		} else if (id.equals("Spacing")) { //$NON-NLS-1$
			return Integer.toString(node.getItem().getSpacingLayout());
		} else if (id.equals("Vertical Fit Policy")) { //$NON-NLS-1$
			int value = node.getItem().getHeightFitModeLayout();
			// The height mode is translated to the short list, so a stored 2 shows as index 1.
			value = policyToLinearFitPolicy(value);
			if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
					|| node instanceof EditTime) {
				return sFitPolicyProperty[value];
			} else {
				return value;
			}
		} else if (id.equals("Weight")) { //$NON-NLS-1$
			return Float.toString(node.getItem().getWeightLayout());
		} else if (id.equals("WIDTH")) {
			int value = node.getItem().getWidthFitModeLayout();
			if (value == 1) {
				return node.getItem().getWidth(node.getMode());
			}
			return Integer.toString(node.getLayout().width);
		}
		return null;
	}

	/**
	 * Returns relative layout child values; position and size fall through to the checks at the
	 * end.
	 */
	private Object getRelativeLayoutValue(Object id) {
		if (node.getCLmLayoutItem() == null)
			return null;
		if (id.equals("Bottom Edge Relation Target ")) { //$NON-NLS-1$
			// Target names are shown as indexes into controlId, so an empty or unknown target
			// shows as "None".
			return getSiblingIndex(node.getItem().getBottomEdgeRelationTargetLayout());
		} else if (id.equals("Bottom Edge Relation Type")) { //$NON-NLS-1
			// With no target the type row is read-only and shows the first type label.
			if (node.getItem().getBottomEdgeRelationTargetLayout().isEmpty()) {
				return sBottomEdgeRProperty[0];
			} else {
				return node.getItem().getBottomEdgeRelationTypeLayout();
			}
		} else if (id.equals("Center Horizontal")) { //$NON-NLS-1$
			return node.getItem().getCenterHorizontalLayout();
		} else if (id.equals("Center Vertical ")) { //$NON-NLS-1$
			return node.getItem().getCenterVerticalLayout();
		} else if (id.equals("HEIGHT")) {
			int value = node.getItem().getHeightFitModeLayout();
			if (value == 1) {
				return node.getItem().getHeight(node.getMode());
			}
			return Integer.toString(node.getLayout().height);
		} else if (id.equals("Horizontal Fit Policy")) { //$NON-NLS-1$
			int value = node.getItem().getWidthFitModeLayout();
			if (node instanceof ColorPicker || node instanceof EditDate || node instanceof EditTime) {
				return sFitPolicyProperty[value];
			} else {
				return value;
			}
		} else if (id.equals("Left Edge Relation Target ")) { //$NON-NLS-1$
			return getSiblingIndex(node.getItem().getLeftEdgeRelationTargetLayout());
		} else if (id.equals("Left Edge Relation Type")) { //$NON-NLS-1$
			if (node.getItem().getLeftEdgeRelationTargetLayout().isEmpty()) {
				return sLeftEdgeRProperty[0];
			} else {
				return node.getItem().getLeftEdgeRelationTypeLayout();
			}
		} else if (id.equals("Margin Bottom")) { //$NON-NLS-1$
			// The read-only margin shows the Integer 0 when its edge has no target; with a target
			// the stored margin is returned as a string.
			if (node.getItem().getBottomEdgeRelationTargetLayout().isEmpty()) {
				return 0;
			} else {
				return Integer.toString(node.getItem().getMarginBottomLayout());
			}
		} else if (id.equals("Margin Left")) { //$NON-NLS-1$
			if (node.getItem().getLeftEdgeRelationTargetLayout().isEmpty()) {
				return 0;
			} else {
				return Integer.toString(node.getItem().getMarginLeftLayout());
			}
		} else if (id.equals("Margin Right")) { //$NON-NLS-1$
			if (node.getItem().getRightEdgeRelationTargetLayout().isEmpty()) {
				return 0;
			} else {
				return Integer.toString(node.getItem().getMarginRightLayout());
			}
		} else if (id.equals("Margin Top")) { //$NON-NLS-1$
			if (node.getItem().getTopEdgeRelationTargetLayout().isEmpty()) {
				return 0;
			} else {
				return Integer.toString(node.getItem().getMarginTopLayout());
			}
		} else if (id.equals("Right Edge Relation Target ")) { //$NON-NLS-1$
			return getSiblingIndex(node.getItem().getRightEdgeRelationTargetLayout());
		} else if (id.equals("Right Edge Relation Type")) { //$NON-NLS-1$
			if (node.getItem().getRightEdgeRelationTargetLayout().isEmpty()) {
				return sRightEdgeRProperty[0];
			} else {
				return node.getItem().getRightEdgeRelationTypeLayout();
			}
		} else if (id.equals("Top Edge Relation Target ")) { //$NON-NLS-1$
			return getSiblingIndex(node.getItem().getTopEdgeRelationTargetLayout());
		} else if (id.equals("Top Edge Relation Type")) { //$NON-NLS-1$
			if (node.getItem().getTopEdgeRelationTargetLayout().isEmpty()) {
				return sTopEdgeRProperty[0];
			} else {
				return node.getItem().getTopEdgeRelationTypeLayout();
			}
		} else if (id.equals("Vertical Fit Policy")) { //$NON-NLS-1$
			int value = node.getItem().getHeightFitModeLayout();
			if (node instanceof TabBar || node instanceof ColorPicker || node instanceof EditDate
					|| node instanceof EditTime) {
				return sFitPolicyProperty[value];
			} else {
				return value;
			}
		} else if (id.equals("WIDTH")) {
			int value = node.getItem().getWidthFitModeLayout();
			if (value == 1) {
				return node.getItem().getWidth(node.getMode());
			}
			return Integer.toString(node.getLayout().width);
		}
		// Position is checked after the long chain; Y is offset by getMinY in the same way as in
		// the none layout.
		if (id.equals("POINTX")) {
			return Integer.toString(node.getLayout().x);
		} else if (id.equals("POINTY")) {
			int minY = getMinY(node);
			return Integer.toString(node.getLayout().y - minY);
		}
		return null;
	}

	/**
	 * Restores a value from the snapshot taken in the constructor. Only layout style, parent,
	 * position, size and the two always-at flags are restored; other ids are left unchanged.
	 */
	@Override
	public void resetPropertyValue(Object id) {
		if (FrameNode.isCLmLayout() && id.equals("Layout style")) { //$NON-NLS-1$
			// The layout style is restored from the snapshot's layout info for the current mode.
			node.setCLmLayoutType(node.getMode(), info.getLayoutInfo(node.getMode()).getContainerLayoutStyle());
		} else if (id.equals("ParentId")) {
			node.setParentId(info.pID);
		} else if (id.equals("POINTX")) {
			// Position and size are restored one field at a time from the snapshot's layout for
			// the current mode index, and the updated rect is then given back to the node.
			Layout rect = node.getLayout();
			rect.x = info.GetLayout(node.getModeIndex()).x;
			node.setLayout(rect);
		} else if (id.equals("POINTY")) {
			Layout rect = node.getLayout();
			rect.y = info.GetLayout(node.getModeIndex()).y;
			node.setLayout(rect);
		} else if (id.equals("WIDTH")) {
			Layout rect = node.getLayout();
			rect.width = info.GetLayout(node.getModeIndex()).width;
			node.setLayout(rect);
		} else if (id.equals("HEIGHT")) {
			Layout rect = node.getLayout();
			rect.height = info.GetLayout(node.getModeIndex()).height;
			node.setLayout(rect);
		} else if (id.equals("AlwaysAtBottom")) {
			// The always-at flags are restored from the snapshot fields.
			node.setAlwaysAtBottom(info.alwaysAtBottom);
		} else if (id.equals("AlwaysAtTop")) {
			node.setAlwaysAtTop(info.alwaysAtTop);
		}
	}

	/**
	 * Applies an edited value, routing by id the same way getPropertyValue does: combo rows arrive
	 * as Integer indexes and text rows as Strings.
	 */
	@Override
	public void setPropertyValue(Object id, Object value) {
		if (FrameNode.isCLmLayout() && id.equals("Layout style")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			// A negative index, as from a combo with nothing selected, is ignored.
			if (index < 0)
				return;
			node.setCLmLayoutType(node.getMode(), index);
		} else if (id.equals("ParentId")) {
			// Guarded by isOpen so that a nested call arriving while setParentId runs is dropped.
			if (isOpen) {
				return;
			} else {
				isOpen = true;
			}
			int index = ((Integer) value).intValue();
			if (index < 0) {
				isOpen = false;
				return;
			}
			// The index is turned into a name through parentId, so that array must match the one
			// the combo was built from.
			node.setParentId(parentId[index]);
			isOpen = false;
		} else {
			// Container settings are applied first; the layout the node belongs to is then given
			// the same id, and each setter ignores ids it does not handle.
			if (node.isContainer()) {
				switch (node.getContainerLayoutTypeIndex(node.getMode())) {
				case 2:
					setVerticalBoxLayoutContainerValue(id, value);
					break;
				case 3:
					setHorizontalBoxLayoutContainerValue(id, value);
					break;
				case 4:
					setGridLayoutContainerValue(id, value);
					break;
				default:
					break;
				}
			}
			// A container that belongs to no layout handles the always-at flags here and passes
			// other ids to the none layout setter.
			if (node.getItem().getBelongLayout() == null && node.isContainer()) {
				if (id.equals("AlwaysAtBottom")) {
					int index = ((Integer) value).intValue();
					// Only 0 and 1 are accepted. Setting one flag to 0 sets the other to 1, so
					// choosing index 0 for AlwaysAtBottom leaves AlwaysAtTop at 1.
					if (index < 0 || index > 1)
						return;
					node.setAlwaysAtBottom(index);
					if (index == 0) {
						node.setAlwaysAtTop(1);
					}
				} else if (id.equals("AlwaysAtTop")) {
					int index = ((Integer) value).intValue();
					if (index < 0 || index > 1)
						return;
					node.setAlwaysAtTop(index);
					if (index == 0) {
						node.setAlwaysAtBottom(1);
					}
				} else {
					setNoneLayoutValue(id, value);
				}
			} else {
				// Same layout index mapping as in getPropertyValue: 0 none, 1 relative, 2 vertical
				// box, 3 horizontal box, 4 grid.
				switch (node.getBelongLayoutTypeIndex(node.getMode())) {
				case 0:
					setNoneLayoutValue(id, value);
					break;
				case 1:
					setRelativeLayoutValue(id, value);
					break;
				case 2:
					setVerticalBoxControlValue(id, value);
					break;
				case 3:
					setHorizontalBoxControlValue(id, value);
					break;
				case 4:
					setGridLayoutControlValue(id, value);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Parses position and size text and writes it to the node's layout. Text that is not a number
	 * is reported through Activator.setErrorMessage and no field is changed.
	 */
	private void setNoneLayoutValue(Object id, Object value) {
		if (id.equals("POINTX")) {
			try {
				Layout rect = node.getLayout();
				// Parsing happens before the rect field is assigned, so a failed parse changes
				// nothing before setLayout is reached.
				Integer pointx = Integer.parseInt((String) value);
				rect.x = pointx.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("POINTY")) {
			try {
				Layout rect = node.getLayout();
				Integer pointy = Integer.parseInt((String) value);
				int minY = getMinY(node);
				// The shown Y was offset by getMinY, so the offset is added back: entering "60"
				// with a getMinY of 40 stores 100.
				rect.y = pointy.intValue() + minY;
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("WIDTH")) {
			try {
				Layout rect = node.getLayout();
				Integer pointwidth = Integer.parseInt((String) value);
				rect.width = pointwidth.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("HEIGHT")) {
			try {
				Layout rect = node.getLayout();
				Integer pointheight = Integer.parseInt((String) value);
				rect.height = pointheight.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Converts a BOOL combo index to a boolean: 0 ("true") gives true and any other index, such as
	 * 1 ("false"), gives false.
	 */
	public static boolean getBoolean(int bool) {
		if (bool == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Writes grid container values; per-column and per-row ids carry their index as a numeric
	 * suffix.
	 */
	private void setGridLayoutContainerValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (((String) id).indexOf("Column Collapsed") >= 0) {
			int index = "Column Collapsed".length(); //$NON-NLS-1$
			try {
				// "Column Collapsed1" gives index 1; a bad suffix is reported through
				// setErrorMessage and a negative one is ignored.
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				// The combo index is turned into a boolean by getBoolean, so index 0 collapses the
				// column.
				node.getItem().setColumnCollapsedLayout(index, getBoolean(((Integer) value).intValue()));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Column Shrinkable") >= 0) {
			int index = "Column Shrinkable".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				node.getItem().setColumnShrinkableLayout(index, getBoolean(((Integer) value).intValue()));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Column Spacing") >= 0) {
			int index = "Column Spacing".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				// The spacing text is parsed too: for "Column Spacing0" with the text "8", column
				// 0 gets spacing 8.
				node.getItem().setColumnSpacingLayout(index, Integer.parseInt((String) value));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Column Stretchable") >= 0) {
			int index = "Column Stretchable".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				node.getItem().setColumnStretchableLayout(index, getBoolean(((Integer) value).intValue()));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Max Column")) { //$NON-NLS-1$
			try {
				// Changing a count changes how many column or row groups appear the next time
				// descriptors are built.
				Integer column = Integer.parseInt((String) value);
				node.getItem().setMaxColumnLayout(column.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Max Row")) { //$NON-NLS-1
			try {
				Integer row = Integer.parseInt((String) value);
				node.getItem().setMaxRowLayout(row.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Row Collapsed") >= 0) {
			int index = "Row Collapsed".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				node.getItem().setRowCollapsedLayout(index, getBoolean(((Integer) value).intValue()));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Row Shrinkable") >= 0) {
			int index = "Row Shrinkable".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				node.getItem().setRowShrinkableLayout(index, getBoolean(((Integer) value).intValue()));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Row Spacing") >= 0) {
			int index = "Row Spacing".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				node.getItem().setRowSpacingLayout(index, Integer.parseInt((String) value));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (((String) id).indexOf("Row Stretchable") >= 0) {
			int index = "Row Stretchable".length(); //$NON-NLS-1$
			try {
				index = Integer.parseInt(((String) id).substring(index));
				if (index < 0) {
					return;
				}
				node.getItem().setRowStretchableLayout(index, getBoolean(((Integer) value).intValue()));
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Writes grid child values: combo rows take Integer indexes, text rows are parsed, and size
	 * goes to the node's layout.
	 */
	private void setGridLayoutControlValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (id.equals("Horizontal Alignment")) { //$NON-NLS-1$
			// Alignment indexes are stored as chosen; negative indexes are ignored.
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setHAlignmentLayout(index);
		} else if (id.equals("HEIGHT")) {
			try {
				Layout rect = node.getLayout();
				Integer pointheight = Integer.parseInt((String) value);
				rect.height = pointheight.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Bottom")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginBottomLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Left")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginLeftLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Right")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginRightLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Top")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginTopLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Position in Column")) { //$NON-NLS-1$
			try {
				Integer pos = Integer.parseInt((String) value);
				node.getItem().setPositionInColumnLayout(pos.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Position in Row")) { //$NON-NLS-1$
			try {
				Integer pos = Integer.parseInt((String) value);
				node.getItem().setPositionInRowLayout(pos.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Span of Column")) { //$NON-NLS-1$
			try {
				Integer span = Integer.parseInt((String) value);
				node.getItem().setSpanOfColumnLayout(span.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Span of Row")) { //$NON-NLS-1$
			try {
				Integer span = Integer.parseInt((String) value);
				node.getItem().setSpanOfRowLayout(span.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Vertical Alignment")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setVAlignmentLayout(index);
		} else if (id.equals("WIDTH")) {
			try {
				Layout rect = node.getLayout();
				Integer pointwidth = Integer.parseInt((String) value);
				rect.width = pointwidth.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Stores the chosen horizontal direction index; other ids are ignored.
	 */
	private void setHorizontalBoxLayoutContainerValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (id.equals("Horizontal Direction")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setDirectionLayout(index);
		}
	}

	/**
	 * Stores the chosen vertical direction index; other ids are ignored.
	 */
	private void setVerticalBoxLayoutContainerValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (id.equals("Vertical Direction")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setDirectionLayout(index);
		}
	}

	/**
	 * Writes horizontal box child values.
	 */
	private void setHorizontalBoxControlValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (id.equals("HEIGHT")) {
			try {
				Layout rect = node.getLayout();
				Integer pointheight = Integer.parseInt((String) value);
				rect.height = pointheight.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Horizontal Fit Policy")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			// The short-list index is translated back: 1 stores width mode 2 and 0 stores 0.
			index = linearFitPolicyToPolicy(index);
			node.getItem().setWidthFitModeLayout(index);
		} else if (id.equals("Spacing")) { //$NON-NLS-1$
			try {
				Integer spacing = Integer.parseInt((String) value);
				node.getItem().setSpacingLayout(spacing.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Vertical Alignment")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setVAlignmentLayout(index);
		} else if (id.equals("Vertical Fit Policy")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			// The vertical policy is stored as the raw full-list index, matching how the getter
			// returns it.
			node.getItem().setHeightFitModeLayout(index);
		} else if (id.equals("Vertical Bottom Margin")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginBottomLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Vertical Top Margin")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginTopLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Weight")) { //$NON-NLS-1$
			try {
				// Weight is parsed as a float, so text such as "0.5" is accepted; bad text is
				// reported and the weight is left unchanged.
				float weight = Float.parseFloat((String) value);
				node.getItem().setWeightLayout(weight);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("WIDTH")) {
			try {
				Layout rect = node.getLayout();
				Integer pointwidth = Integer.parseInt((String) value);
				rect.width = pointwidth.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Writes vertical box child values; the horizontal policy is stored raw and the vertical one
	 * is translated.
	 */
	private void setVerticalBoxControlValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (id.equals("HEIGHT")) {
			try {
				Layout rect = node.getLayout();
				Integer pointheight = Integer.parseInt((String) value);
				rect.height = pointheight.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Horizontal Fit Policy")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			// Raw full-list index stored as the width mode.
			node.getItem().setWidthFitModeLayout(index);
		} else if (id.equals("Horizontal Alignment")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setHAlignmentLayout(index);
		} else if (id.equals("Horizontal Left Margin")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginLeftLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Horizontal Right Margin")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginRightLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Spacing")) { //$NON-NLS-1$
			try {
				Integer spacing = Integer.parseInt((String) value);
				node.getItem().setSpacingLayout(spacing.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Vertical Fit Policy")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			// Short-list index translated back: 1 stores height mode 2 and 0 stores 0.
			index = linearFitPolicyToPolicy(index);
			node.getItem().setHeightFitModeLayout(index);
		} else if (id.equals("Weight")) { //$NON-NLS-1$
			try {
				float weight = Float.parseFloat((String) value);
				node.getItem().setWeightLayout(weight);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("WIDTH")) {
			try {
				Layout rect = node.getLayout();
				Integer pointwidth = Integer.parseInt((String) value);
				rect.width = pointwidth.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Writes relative layout child values: targets, relation types, centering, margins, fit
	 * policies, size and position.
	 */
	private void setRelativeLayoutValue(Object id, Object value) {
		if (node.getCLmLayoutItem() == null)
			return;
		if (id.equals("Bottom Edge Relation Target ")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			// The chosen index is stored as the name at that slot of controlId; index 0 stores
			// "None".
			node.getItem().setBottomEdgeRelationTargetLayout(controlId[index]);
		} else if (id.equals("Bottom Edge Relation Type")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setBottomEdgeRelationTypeLayout(index);
		} else if (id.equals("Center Horizontal")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			// Centering stores the BOOL combo index as an Integer rather than a boolean.
			node.getItem().setCenterHorizontalLayout(Integer.valueOf(index));
		} else if (id.equals("Center Vertical ")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setCenterVerticalLayout(Integer.valueOf(index));
		} else if (id.equals("HEIGHT")) {
			try {
				Layout rect = node.getLayout();
				Integer pointheight = Integer.parseInt((String) value);
				rect.height = pointheight.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Horizontal Fit Policy")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setWidthFitModeLayout(index);
		} else if (id.equals("Left Edge Relation Target ")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setLeftEdgeRelationTargetLayout(controlId[index]);
		} else if (id.equals("Left Edge Relation Type")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setLeftEdgeRelationTypeLayout(index);
		} else if (id.equals("Margin Bottom")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginBottomLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Left")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginLeftLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Right")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginRightLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Margin Top")) { //$NON-NLS-1$
			try {
				Integer margin = Integer.parseInt((String) value);
				node.getItem().setMarginTopLayout(margin.intValue());
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("Right Edge Relation Target ")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setRightEdgeRelationTargetLayout(controlId[index]);
		} else if (id.equals("Right Edge Relation Type")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setRightEdgeRelationTypeLayout(index);
		} else if (id.equals("Top Edge Relation Target ")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setTopEdgeRelationTargetLayout(controlId[index]);
		} else if (id.equals("Top Edge Relation Type")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setTopEdgeRelationTypeLayout(index);
		} else if (id.equals("Vertical Fit Policy")) { //$NON-NLS-1$
			int index = ((Integer) value).intValue();
			if (index < 0)
				return;
			node.getItem().setHeightFitModeLayout(index);
		} else if (id.equals("WIDTH")) {
			try {
				Layout rect = node.getLayout();
				Integer pointwidth = Integer.parseInt((String) value);
				rect.width = pointwidth.intValue();
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("POINTX")) {
			try {
				Layout rect = node.getLayout();
				Integer pointx = Integer.parseInt((String) value);
				rect.x = pointx.intValue();
				node.setLayout(rect);

			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		} else if (id.equals("POINTY")) {
			try {
				Layout rect = node.getLayout();
				Integer pointy = Integer.parseInt((String) value);
				int minY = getMinY(node);
				// As in the none layout, the getMinY offset is added back to the entered Y.
				rect.y = pointy.intValue() + minY;
				node.setLayout(rect);
			} catch (NumberFormatException e) {
				Activator.setErrorMessage("OspNodePropertySource.setPropertyValue()", //$NON-NLS-1$
						id + " NumberFormatException - " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Checks that values for the listed numeric ids are integer text; other ids always pass. "12"
	 * passes, while "12.5", "" or a value that is not a String fail.
	 */
	protected boolean isValidate(Object id, Object value) {
		if (id.equals("BackgroundOpacity") || id.equals("POINTX") || id.equals("POINTY")
				|| id.equals("WIDTH") || id.equals("HEIGHT") || id.equals("GroupID")
				|| id.equals("LimitLength") || id.equals("ItemWidth") || id.equals("ItemHeight")
				|| id.equals("TextSize") || id.equals("Line1Height") || id.equals("Line2Height")
				|| id.equals("colume1Width") || id.equals("colume2Width") || id.equals("Value")
				|| id.equals("Min") || id.equals("Max")) {
			// Any exception counts as invalid, so a wrong value type is rejected as well as text
			// that does not parse.
			try {
				Integer.parseInt((String) value);
			} catch (Exception ee) {
				ee.getMessage();
				// Reports the value as invalid; nothing is changed here.
				return false;
			}
		}
		return true;
	}

}
