/*
 * Selection action that moves one selected control up in its parent's child order, or out of or
 * into a panel when it reaches an edge. calculateEnabled resolves the selection with getModel and
 * rejects header, footer and similar items. For direct frame children it also tries a reorder and
 * reverts it, to test whether a move is possible. run reorders the part, then either reparents the
 * model and defers the outline refresh and reselection to the UI thread, or refreshes and
 * reselects at the end.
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
import com.sybebex.ide.resource.part.FormFramePart;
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

public class OutlineMoveUpAction extends SelectionAction {
	public static final String ID = "com.sybebex.ide.resource.outline.MoveUpAction"; //$NON-NLS-1$
	/**
	 * Editor whose outline is refreshed and whose viewer selection is restored after run.
	 */
	OspAbstractFrameEditor editor = null;
	public OutlineMoveUpAction(OspAbstractFrameEditor editor) {
		super(editor);
		this.editor = editor;
		// Enablement is recalculated on each selection change rather than on demand.
		setLazyEnablementCalculation(false);
	}

	@Override
	protected void init() {
		super.init();
		setText("Move Up"); 
		setId(ID); 
		setHoverImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/up_outline.png")); //$NON-NLS-1$		
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/up_outline.png")); //$NON-NLS-1$
		setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.sybebex.ide.resource", "icons/updisable_outline.png")); //$NON-NLS-1$		
		setEnabled(false);
	}
	
	@Override
	protected boolean calculateEnabled() {
		List selectParts = getSelectedObjects();

		if (selectParts == null || selectParts.isEmpty()) {
			return false;
		}

		// Only a single selected object can be moved.
		if (selectParts.size() > 1) {
			return false;
		}
		
		Iterator iterator = selectParts.iterator();
		while(iterator.hasNext()) {
			Object item =  iterator.next(); // EditPart
			FrameNode model = getModel(item); // Outline model
			// The selection must resolve through getModel to a FrameNode whose parent node is
			// backed by an OspAbstractEditPart.
			if(model == null || model.getParent() == null || !(model.getParent().getPart() instanceof OspAbstractEditPart))
				return false;
			// Header, footer, their items and back buttons never move; run skips them the same
			// way.
			if(model instanceof Header || model instanceof Footer || model instanceof ButtonItem ||
					model instanceof HeaderItem || model instanceof FooterItem || model instanceof BackButton)
				return false;
			// A belong-layout-type index of 1 for the current mode disables the action; run does
			// not check this.
			int rule = model.getBelongLayoutTypeIndex(model.getMode());
			if (rule == 1) {
				return false;
			}
			
			OspAbstractEditPart part = (OspAbstractEditPart) model.getPart();
			EditPart parent = part.getParent();
			// For direct children of a form, panel or popup frame, reorderIndex(true) is applied
			// as a trial and prev_order is restored on both branches, so computing enablement
			// leaves the order as it was. An order of 0 or less after the trial disables the
			// action.
			if(parent instanceof FormFramePart || parent instanceof PanelFramePart || parent instanceof PopupFramePart) {
				int prev_order = part.getOrder();
				part.reorderIndex(true);
				int order = part.getOrder();
				if(order <= 0) {
					part.reorderIndex(prev_order, true);
					return false;
				}
				part.reorderIndex(prev_order, true);
			}
		}
		return true;
	}	
	
	public void run() {
		List selectParts = getSelectedObjects();
		if (selectParts == null || selectParts.isEmpty())
			return;
		if (selectParts.size() > 1)
			return;
		// Cleared when the model is reparented, since the deferred runnable then refreshes and
		// reselects instead.
		boolean isRefresh = true;
		List<ITEM_INFO> items = new ArrayList<ITEM_INFO>();
		Iterator iterator = selectParts.iterator();
		while(iterator.hasNext()) {
			Object item  =  iterator.next(); // EditPart
			final FrameNode model = getModel(item); // Outline model
			
			if(model != null && model.getParent() != null && model.getParent().getPart() instanceof OspAbstractEditPart) {
				if(model instanceof Header || model instanceof Footer || model instanceof ButtonItem ||
						model instanceof HeaderItem || model instanceof FooterItem || model instanceof BackButton)
					continue;
				OspAbstractEditPart part = (OspAbstractEditPart) model.getPart();
				part.reorderIndex(true);
				OspAbstractEditPart parentpart = (OspAbstractEditPart) part.getParent();
				int index = parentpart.getChildren().indexOf(part);
				// At index 0 under a nested parent, the model moves up a level by taking the
				// grandparent's name as its parent id.
				if(index == 0 && parentpart.getParent() instanceof OspAbstractEditPart) {
					OspAbstractEditPart gparentpart = (OspAbstractEditPart) parentpart.getParent();
					final FrameNode gparentModel = (FrameNode) gparentpart.getModel();
					
					model.setParentId(gparentModel.getName());
					isRefresh = false;
					// Index of the old parent among the grandparent's children, read now and
					// passed to reorderIndex inside the runnable.
					final int parentIndex = gparentpart.getChildren().indexOf(parentpart);
					Display display = Display.getDefault();
					if(display != null) {
						// Deferred to the UI thread after the reparenting; it fetches the part
						// again through model.getPart() rather than reusing the earlier reference.
						display.asyncExec(new Runnable() {
							@Override
							public void run() {
								OspAbstractEditPart part = (OspAbstractEditPart) model.getPart();
								part.reorderIndex(parentIndex, false);
								if(editor != null) {
									editor.refreshOutline();
									SelectionManager selectionManager = editor.getGraphicalViewer().getSelectionManager();
									if(selectionManager != null) {
										ITEM_INFO item = model.getItem();
										if(item != null && item.getModel() != null && item.getModel().getPart() != null){
											selectionManager.appendSelection(item.getModel().getPart());
										}
									}
								}
							}
						});
					}
				} else if(index > 0) {
					// The child at index - 1; if it is a panel or overlay panel, the model moves
					// into it by taking that panel's name as its parent id.
					Object nextobj = parentpart.getChildren().get(index - 1);
					if(nextobj instanceof PanelPart || nextobj instanceof OverlayPanelPart) {
						final FrameNode nextmodel = (FrameNode) ((OspAbstractEditPart) nextobj).getModel();
						model.setParentId(nextmodel.getName());
						isRefresh = false;
						Display display = Display.getDefault();
						if(display != null) {
							display.asyncExec(new Runnable() {
								@Override
								public void run() {
									if(editor != null) {
										editor.refreshOutline();
										SelectionManager selectionManager = editor.getGraphicalViewer().getSelectionManager();
										if(selectionManager != null) {
											ITEM_INFO item = model.getItem();
											if(item != null && item.getModel() != null && item.getModel().getPart() != null){
												selectionManager.appendSelection(item.getModel().getPart());
											}
										}
									}
								}
							});
						}
					} else {
						part.reorderToDown(false);
					}
				}
				// Collected for reselection, though the final refresh runs only when nothing was
				// reparented.
				items.add(model.getItem());
			}
		}
		if(editor != null && isRefresh) {
			editor.refreshOutline();		
			SelectionManager selectionManager = editor.getGraphicalViewer().getSelectionManager();
			if(selectionManager != null) {
				for(ITEM_INFO item : items) {
					if(item != null && item.getModel() != null && item.getModel().getPart() != null){
						selectionManager.appendSelection(item.getModel().getPart());
					}
				}
			}
		}
	}
	
	/**
	 * Resolves a selected object to its FrameNode. An OspAbstractEditPart gives its model
	 * directly, and a tree edit part does so only when its model is a FrameNode backed by an
	 * OspAbstractEditPart; anything else gives null, which disables the action.
	 */
	private FrameNode getModel(Object item) {		
		FrameNode model = null;
		if(item instanceof OspAbstractEditPart) {
			model = (FrameNode) ((OspAbstractEditPart) item).getModel();
		} else if(item instanceof OspAbstractTreeEditPart) {
			Object nodeobj = ((OspAbstractTreeEditPart) item).getModel();
			if(nodeobj instanceof FrameNode) {
				if(((FrameNode)nodeobj).getPart() instanceof OspAbstractEditPart) {
					model = (FrameNode) nodeobj;
				}
			}
		}
		return model;		
	}
}
