/*
 * Moves the single selected control one step down in the frame editor's outline, starting from
 * either a graphical edit part or an outline tree part. calculateEnabled applies the same filters
 * as run. For parts placed directly on a form, panel frame or popup frame, it also tries a reorder
 * and undoes it to see whether the part is already last. run does one of three things: it reorders
 * the part past its next sibling, moves it into a following panel, or, when it is last, moves it
 * out to its grandparent just after its former parent. Afterwards the outline is refreshed and the
 * moved item is selected again. When the parent changed, this last step is queued on the display
 * thread.
 */
package com.sybebex.ide.resource.actions;

import com.sybebex.ide.resource.editor.OspAbstractFrameEditor;
import com.sybebex.ide.resource.model.BackButton;
import com.sybebex.ide.resource.model.ButtonItem;
import com.sybebex.ide.resource.model.Footer;
import com.sybebex.ide.resource.model.FooterItem;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.model.Header;
import com.sybebex.ide.resource.model.HeaderItem;
import com.sybebex.ide.resource.part.FooterPart;
import com.sybebex.ide.resource.part.FormFramePart;
import com.sybebex.ide.resource.part.HeaderPart;
import com.sybebex.ide.resource.part.OspAbstractEditPart;
import com.sybebex.ide.resource.part.OverlayPanelPart;
import com.sybebex.ide.resource.part.PanelFramePart;
import com.sybebex.ide.resource.part.PanelPart;
import com.sybebex.ide.resource.part.PopupFramePart;
import com.sybebex.ide.resource.part.tree.OspAbstractTreeEditPart;
import com.sybebex.ide.resource.resinfo.ITEM_INFO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.SelectionManager;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OutlineMoveDownAction extends SelectionAction {
	/**
	 * ID of the MoveDownAction
	 */
	public static final String ID = "com.sybebex.ide.resource.outline.MoveDownAction";

	/**
	 * Frame editor used after a move to refresh the outline and to reselect the moved item through
	 * its graphical viewer's selection manager.
	 */
	OspAbstractFrameEditor editor;

	/**
	 * Constructor
	 * 
	 * @param frameEditor
	 *            The frame editor this action is associated with.
	 */
	public OutlineMoveDownAction(OspAbstractFrameEditor frameEditor) {
		super(frameEditor);
		editor = frameEditor;
		// Enablement is recalculated as the selection changes, instead of lazily when it is
		// queried.
		setLazyEnablementCalculation(false);
	}

	/**
	 * @see org.eclipse.gef.ui.actions.SelectionAction#init()
	 */
	@Override
	protected void init() {
		super.init();
		setText("Move Down");
		setId(ID);
		setHoverImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.sybebex.ide.resource", "icons/down_outline.png"));
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.sybebex.ide.resource", "icons/down_outline.png"));
		setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"com.sybebex.ide.resource", "icons/downdisable_outline.png"));
		setEnabled(false);
	}

	/**
	 * @return <code>true</code> if the command should be enabled
	 */
	@Override
	protected boolean calculateEnabled() {
		List<?> selectedObjects = getSelectedObjects();
		if (selectedObjects == null || selectedObjects.isEmpty()) {
			return false;
		}
		// Only a single selected object can be moved; two or more disable the action.
		if (selectedObjects.size() > 1) {
			return false;
		}
		Iterator<?> iter = selectedObjects.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			FrameNode model = this.getModel(obj);
			// Nodes with no parent model, or whose parent has no graphical edit part, cannot be
			// moved.
			if (model == null || model.getParent() == null
					|| !(model.getParent().getPart() instanceof OspAbstractEditPart)) {
				return false;
			}
			// Header, footer, their items and the back button keep fixed places and are never
			// moved.
			if (model instanceof Header || model instanceof Footer
					|| model instanceof ButtonItem
					|| model instanceof HeaderItem
					|| model instanceof FooterItem
					|| model instanceof BackButton) {
				return false;
			}
			if (model.getBelongLayoutTypeIndex(model.getMode()) == 1) {
				return false;
			}

			OspAbstractEditPart part = (OspAbstractEditPart) model.getPart();
			EditPart parentPart = part.getParent();
			if (parentPart instanceof FormFramePart
					|| parentPart instanceof PanelFramePart
					|| parentPart instanceof PopupFramePart) {
				// temporarily reorder to test whether the part is already last, then restore
				int order = part.getOrder();
				// reorderIndex(true) is applied before the index is read, just as run does, so the
				// test sees the order run will act on. For example, with children [X, Y] left
				// after header and footer are removed, Y at index 1 meets 1 >= 1 and the action is
				// disabled. The saved order is restored on both paths, so computing enablement
				// undoes its trial reorder. Deeper parts are not tested, because run can move a
				// last child out to its grandparent.
				part.reorderIndex(true);
				List<?> children = getChildren(part.getParent());
				int index = children.indexOf(model.getPart());
				if (index >= children.size() - 1) {
					part.reorderIndex(order, true);
					return false;
				}
				part.reorderIndex(order, true);
			}
		}
		return true;
	}

	/**
	 * Perform MoveDownAction.
	 */
	@Override
	public void run() {
		// Cleared when the move re-parents the node, since the refresh and reselection then happen
		// in the queued runnable instead of at the end of this method.
		boolean isRefresh = true;
		List<?> selectedObjects = getSelectedObjects();
		if (selectedObjects == null || selectedObjects.isEmpty()) {
			return;
		}
		if (selectedObjects.size() > 1) {
			return;
		}
		List<ITEM_INFO> items = new ArrayList<ITEM_INFO>();
		for (Object object : selectedObjects) {
			FrameNode model = this.getModel(object);
			OspAbstractEditPart part = null;
			if (model == null || model.getParent() == null
					|| !(model.getParent().getPart() instanceof OspAbstractEditPart)) {
				continue;
			}
			if (model instanceof Header || model instanceof Footer
					|| model instanceof ButtonItem
					|| model instanceof HeaderItem
					|| model instanceof FooterItem
					|| model instanceof BackButton) {
				continue;
			}

			part = (OspAbstractEditPart) model.getPart();
			// Applied before the index is read, matching the trial in calculateEnabled. With
			// parent children [A, B, C], B at index 1 is below 2 and takes the sibling branch,
			// while C at index 2 takes the re-parent branch.
			part.reorderIndex(true);
			OspAbstractEditPart parentpart = (OspAbstractEditPart) part
					.getParent();
			int index = parentpart.getChildren().indexOf(part);

			// For a last child whose grandparent is an edit part, the node is re-parented to the
			// grandparent and placed right after its former parent; if the parent sits at index 0
			// under the grandparent, the node goes to index 1.
			if (index >= parentpart.getChildren().size() - 1
					&& parentpart.getParent() instanceof OspAbstractEditPart) {// parentpart's
																				// siblings
				OspAbstractEditPart gparentpart = (OspAbstractEditPart) parentpart
						.getParent();
				final FrameNode gparentModel = (FrameNode) gparentpart
						.getModel();
				// The parent id changes first; the runnable reads model.getPart() again when it
				// runs rather than reusing the part captured here.
				model.setParentId(gparentModel.getName());
				isRefresh = false;
				final int parentIndex = gparentpart.getChildren().indexOf(
						parentpart);
				Display display = Display.getDefault();
				if (display != null) {
					// The reorder, the outline refresh and the reselection are queued to run later
					// on the display thread instead of inside this call.
					display.asyncExec(new Runnable() {
						@Override
						public void run() {
							OspAbstractEditPart part = (OspAbstractEditPart) model
									.getPart();

							part.reorderIndex(parentIndex + 1, false);
							if (editor != null) {
								editor.refreshOutline();
								SelectionManager selectionManager = editor
										.getGraphicalViewer()
										.getSelectionManager();
								if (selectionManager != null) {
									ITEM_INFO item = model.getItem();
									if (item != null && item.getModel() != null) {
										if (item.getModel().getPart() != null) {
											selectionManager
													.appendSelection(item
															.getModel()
															.getPart());
										}
									}
								}
							}
						}
					});
				}
			} else {
				int parentIndex = parentpart.getChildren().indexOf(part);
				// The next sibling decides the move: a panel or overlay panel receives the node as
				// its child, and any other sibling is handled by reorderToUp within the same
				// parent.
				Object nextPart = parentpart.getChildren().get(
						parentIndex + 1);
				if(nextPart instanceof PanelPart || nextPart instanceof OverlayPanelPart){
					final FrameNode nextModel = (FrameNode) ((OspAbstractEditPart)nextPart).getModel();
					// The node's parent id becomes the panel's name. The queued runnable then
					// calls reorderBottom on the node's current part, then refreshes and reselects
					// as in the other re-parent case.
					model.setParentId(nextModel.getName());
					isRefresh = false;
					Display display = Display.getDefault();
					if (display != null) {
						display.asyncExec(new Runnable() {
							@Override
							public void run() {
								OspAbstractEditPart part = (OspAbstractEditPart) model
										.getPart();

								part.reorderBottom(false);
								if (editor != null) {
									editor.refreshOutline();
									SelectionManager selectionManager = editor
											.getGraphicalViewer()
											.getSelectionManager();
									if (selectionManager != null) {
										ITEM_INFO item = model.getItem();
										if (item != null && item.getModel() != null) {
											if (item.getModel().getPart() != null) {
												selectionManager
														.appendSelection(item
																.getModel()
																.getPart());
											}
										}
									}
								}
							}
						});
					}
				}else{
					// The node stays in the same parent, so the synchronous refresh at the end of
					// run still applies.
					part.reorderToUp(false);
				}
			}
			// Items are collected so they can be selected again after the outline refresh.
			items.add(model.getItem());
		}
		// Runs only when no re-parent happened; the current edit part of each collected item is
		// appended to the selection.
		if (editor != null && isRefresh) {
			editor.refreshOutline();
			SelectionManager selectionManager = editor.getGraphicalViewer()
					.getSelectionManager();
			if (selectionManager != null) {
				for (ITEM_INFO item : items) {
					if (item != null && item.getModel() != null) {
						if (item.getModel().getPart() != null) {
							selectionManager
									.appendSelection(item
											.getModel().getPart());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns a copy of the part's children, so removing entries does not touch the edit part's
	 * own list. Under a form frame, header and footer parts are left out so they do not count as
	 * positions when testing for last place.
	 */
	private List<?> getChildren(EditPart editPart) {
		List<Object> children = new ArrayList<Object>(editPart.getChildren());
		if (editPart instanceof FormFramePart) {
			int size = children.size();
			List<Object> removeChild = new ArrayList<Object>();
			for (int i = 0; i < size; i++) {
				Object child = children.get(i);
				if (child instanceof HeaderPart
						|| child instanceof FooterPart) {
					removeChild.add(child);
				}
			}
			children.removeAll(removeChild);
		}
		return children;
	}

	/**
	 * Resolves a selected graphical edit part or outline tree part to its FrameNode. A tree part
	 * counts only when its model is a FrameNode whose part is a graphical edit part; anything else
	 * yields null, which the callers treat as not movable.
	 */
	private FrameNode getModel(Object object) {
		FrameNode model;
		if (object instanceof OspAbstractEditPart) {
			model = (FrameNode) ((OspAbstractEditPart) object).getModel();
		} else if (object instanceof OspAbstractTreeEditPart) {
			OspAbstractTreeEditPart treePart = (OspAbstractTreeEditPart) object;
			Object treeModel = treePart.getModel();
			if (treeModel instanceof FrameNode) {
				if (((FrameNode) treeModel).getPart() instanceof OspAbstractEditPart) {
					model = (FrameNode) treeModel;
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
		return model;
	}

}
