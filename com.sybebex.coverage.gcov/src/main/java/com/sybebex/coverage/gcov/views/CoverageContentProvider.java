/*
 * Supplies the tree viewer's structure by delegating to the model. A CoverageModel gives its
 * top-level items, and each CoverageItem answers its own children, parent and has-children
 * question, with itself passed as the argument. Any other element has no children and no parent.
 * The input-change callback keeps the current model, which getModel returns, or null for any other
 * input.
 */
package com.sybebex.coverage.gcov.views;

import com.sybebex.coverage.gcov.model.CoverageItem;
import com.sybebex.coverage.gcov.model.CoverageModel;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * <p>
 * Description: Content Provider for Coverage Tree.
 * </p>
 */
public class CoverageContentProvider implements ITreeContentProvider {
	/**
	 * Model.
	 */
	CoverageModel model = null;

	public CoverageContentProvider() {
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof CoverageModel) {
			return ((CoverageModel) parentElement).getItems();
		} else if (parentElement instanceof CoverageItem) {
			return ((CoverageItem) parentElement).getChildren(parentElement);
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		if (element instanceof CoverageItem) {
			return ((CoverageItem) element).getParent(element);
		}
		return null;
	}

	public boolean hasChildren(Object element) {
		if (element instanceof CoverageModel) {
			return ((CoverageModel) element).hasItems();
		} else if (element instanceof CoverageItem) {
			return ((CoverageItem) element).hasChildren(element);
		}
		return false;
			
	}

	/**
	 * The root elements are the input's own children, so a CoverageModel input shows its items at
	 * the top level.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	/**
	 * Any input that is not a CoverageModel, null included, clears the stored model.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (newInput instanceof CoverageModel) {
			model = (CoverageModel) newInput;
		} else {
			model = null;
		}
	}
	
	/**
	 * Get the reference of the current coverage model
	 * 
	 * @return the reference to the current model
	 */
	public CoverageModel getModel() {
		return model;
	}
}
