/*
 * Provides tree content from TreeData nodes: the input's own children become the root elements.
 * Children and parent come straight from each node, and a node shows an expander only when its
 * child list is not empty.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.TreeData;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class ObjectContentsProvider extends ArrayContentProvider implements ITreeContentProvider{

	public Object[] getChildren(Object parentElement) {
		TreeData td = (TreeData)parentElement;
		return td.getChild().toArray();
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object getParent(Object element) {
		TreeData td = (TreeData)element;
		return td.getParent();
	}

	public boolean hasChildren(Object element) {
		TreeData td = (TreeData)element;
		if(td.getChild().size()>0){
			return true;
		} else {
			return false;
		}
	}
}
