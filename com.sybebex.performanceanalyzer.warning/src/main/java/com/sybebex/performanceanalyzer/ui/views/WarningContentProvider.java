/*
 * Exposes TreeData nodes to a JFace tree: the children of the input are the top-level rows, and
 * each node supplies its own children and parent. Every method casts its argument to TreeData, so
 * the input must be a TreeData.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.TreeData;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class WarningContentProvider extends ArrayContentProvider implements ITreeContentProvider {
	@Override
	public Object[] getChildren(Object parentElement) {
		TreeData td = (TreeData)parentElement;
		return td.getChild().toArray();
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	@Override
	public Object getParent(Object element) {
		TreeData td = (TreeData)element;
		return td.getParent();
	}

	@Override
	public boolean hasChildren(Object element) {
		TreeData td = (TreeData)element;
		if(td.getChild().size() > 0) return true;
		return false;
	}
}
