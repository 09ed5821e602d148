package com.sybebex.dalrinex.navigator;

import com.sybebex.dalrinex.boxModel.MovingBox2;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content of the scan view's trace navigator: a trace box's children are the boxes it leads to.
 * A null input (no alarm loaded) shows nothing.
 */
public class MovingBox2ContentProvider implements ITreeContentProvider {

	private static final Object[] EMPTY = new Object[0];

	public Object[] getChildren(Object parentElement) {
		return parentElement instanceof MovingBox2 ? ((MovingBox2) parentElement).getBoxes().toArray() : EMPTY;
	}

	public Object getParent(Object element) {
		return element instanceof MovingBox2 ? ((MovingBox2) element).getParent() : null;
	}

	public boolean hasChildren(Object element) {
		return element instanceof MovingBox2 && ((MovingBox2) element).size() > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
