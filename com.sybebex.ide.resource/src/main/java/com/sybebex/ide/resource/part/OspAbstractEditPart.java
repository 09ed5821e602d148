package com.sybebex.ide.resource.part;

import com.sybebex.ide.resource.editor.OspAbstractFrameEditor;
import com.sybebex.ide.resource.model.FrameNode;
import com.sybebex.ide.resource.string.OspUIString;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Base of the graphical parts of the controls: registers on its FrameNode (as listener and as the
 * node's part), repaints on property changes and keeps the z-order of the node among its siblings
 * (the parent's child id list) in step with the outline moves.
 */
public abstract class OspAbstractEditPart extends AbstractGraphicalEditPart implements PropertyChangeListener {

	@Override
	public void activate() {
		if (isActive())
			return;
		super.activate();
		FrameNode node = (FrameNode) getModel();
		node.setPart(this);
		node.addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		if (!isActive())
			return;
		FrameNode node = (FrameNode) getModel();
		node.removePropertyChangeListener(this);
		if (node.getPart() == this)
			node.setPart(null);
		super.deactivate();
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected List<FrameNode> getModelChildren() {
		return ((FrameNode) getModel()).getChildrenArray();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (name.equals("Layout") || name.equals("Rename") || name.equals("CustomClass"))
			refreshVisuals();
		else if (name.equals("AddChild") || name.equals("RemoveChild"))
			refreshChildren();
	}

	/** The editor this part is shown in, or null outside an editor. */
	protected OspAbstractFrameEditor getEditor() {
		if (getViewer() != null && getViewer().getEditDomain() instanceof DefaultEditDomain) {
			Object editor = ((DefaultEditDomain) getViewer().getEditDomain()).getEditorPart();
			if (editor instanceof OspAbstractFrameEditor)
				return (OspAbstractFrameEditor) editor;
		}
		return null;
	}

	/** The string table of the frame the node belongs to. */
	public OspUIString getString(FrameNode node) {
		OspAbstractFrameEditor editor = getEditor();
		return editor == null ? null : editor.m_string;
	}

	public IProject getProject() {
		OspAbstractFrameEditor editor = getEditor();
		if (editor == null || editor.m_frame == null)
			return null;
		return ResourcesPlugin.getWorkspace().getRoot().getProject(editor.m_frame.m_project);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class key) {
		if (key == IPropertySource.class && getModel() instanceof IAdaptable)
			return ((IAdaptable) getModel()).getAdapter(key);
		if (key == SnapToHelper.class && Boolean.TRUE.equals(getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED)))
			return new SnapToGrid(this);
		return super.getAdapter(key);
	}

	// ---- order among the siblings: the parent's child id list, first = bottom of the z-order ----

	private Vector<String> getOrderList() {
		FrameNode node = (FrameNode) getModel();
		return node.getDocuments().getIdList(node.getParent().getItem().children);
	}

	/** Position of the node in its parent's child id list. */
	public int getOrder() {
		return getOrderList().indexOf(((FrameNode) getModel()).getName());
	}

	/** Puts the node in the id list where its part stands among the sibling parts. */
	public void reorderIndex(boolean isTest) {
		Vector<String> ids = getOrderList();
		int index = 0;
		for (Object sibling : getParent().getChildren()) {
			if (sibling == this)
				break;
			if (ids.contains(((FrameNode) ((EditPart) sibling).getModel()).getName()))
				index++;
		}
		reorderIndex(index, isTest);
	}

	public void reorderIndex(int index, boolean isTest) {
		FrameNode node = (FrameNode) getModel();
		node.getDocuments().reorderIndex(index, node.getParent().getItem(), node.getName());
		reordered(isTest);
	}

	/** One step up the z-order (down in the outline). */
	public void reorderToUp(boolean isTest) {
		FrameNode node = (FrameNode) getModel();
		node.getDocuments().reorderToUp(node.getParent().getItem(), node.getName());
		reordered(isTest);
	}

	/** One step down the z-order (up in the outline). */
	public void reorderToDown(boolean isTest) {
		FrameNode node = (FrameNode) getModel();
		node.getDocuments().reorderToDown(node.getParent().getItem(), node.getName());
		reordered(isTest);
	}

	/** To the bottom of the z-order (first in the outline). */
	public void reorderBottom(boolean isTest) {
		FrameNode node = (FrameNode) getModel();
		node.getDocuments().reorderBottom(node.getParent().getItem(), node.getName());
		reordered(isTest);
	}

	/** A test reorder only changes the id list; a real one also sorts the siblings and shows it. */
	private void reordered(boolean isTest) {
		if (isTest)
			return;
		FrameNode parent = ((FrameNode) getModel()).getParent();
		final Vector<String> ids = ((FrameNode) getModel()).getDocuments().getIdList(parent.getItem().children);
		Collections.sort(parent.getChildrenArray(), new Comparator<FrameNode>() {
			public int compare(FrameNode a, FrameNode b) {
				return ids.indexOf(a.getName()) - ids.indexOf(b.getName());
			}
		});
		parent.setDirty();
		EditPart parentPart = parent.getPart();
		if (parentPart != null)
			parentPart.refresh();
	}
}
