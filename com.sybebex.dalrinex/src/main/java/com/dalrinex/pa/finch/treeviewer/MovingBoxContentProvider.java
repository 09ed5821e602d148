package com.dalrinex.pa.finch.treeviewer;

import com.dalrinex.pa.finch.model.DeltaEvent;
import com.dalrinex.pa.finch.model.IDeltaListener;
import com.dalrinex.pa.finch.model.Model;
import com.dalrinex.pa.finch.model.MovingBox;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the scan view's alarm tree: a box's children are its boxes, then its bugs.
 */
public class MovingBoxContentProvider implements ITreeContentProvider, IDeltaListener {

	private static final Object[] EMPTY = new Object[0];
	protected TreeViewer viewer;

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof MovingBox) {
			MovingBox box = (MovingBox) parentElement;
			Object[] children = new Object[box.size()];
			System.arraycopy(box.getBoxes().toArray(), 0, children, 0, box.getBoxes().size());
			System.arraycopy(box.getBugs().toArray(), 0, children, box.getBoxes().size(), box.getBugs().size());
			return children;
		}
		return EMPTY;
	}

	public Object getParent(Object element) {
		return element instanceof Model ? ((Model) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof MovingBox && ((MovingBox) element).size() > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = (TreeViewer) viewer;
		if (oldInput instanceof MovingBox)
			((MovingBox) oldInput).removeListener(this);
		if (newInput instanceof MovingBox)
			((MovingBox) newInput).addListener(this);
	}

	public void add(DeltaEvent event) {
		viewer.refresh();
	}

	public void remove(DeltaEvent event) {
		viewer.refresh();
	}
}
