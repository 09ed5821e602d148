package com.sybebex.ide.resource.part.tree;

import com.sybebex.ide.resource.model.FrameNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;

/**
 * Base of the outline rows: listens to its FrameNode and frees its icon when it goes away.
 */
public abstract class OspAbstractTreeEditPart extends AbstractTreeEditPart implements PropertyChangeListener {

	protected Image image;

	@Override
	public void activate() {
		if (isActive())
			return;
		super.activate();
		((FrameNode) getModel()).addPropertyChangeListener(this);
	}

	@Override
	public void deactivate() {
		if (!isActive())
			return;
		((FrameNode) getModel()).removePropertyChangeListener(this);
		if (image != null && !image.isDisposed())
			image.dispose();
		image = null;
		super.deactivate();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if (name.equals("AddChild") || name.equals("RemoveChild"))
			refreshChildren();
		else
			refreshVisuals();
	}
}
