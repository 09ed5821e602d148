/*
 * Adapts the TreeData model to the JFace tree viewer. The input node is not shown itself; its
 * children become the top-level rows. Each node reports its children, its parent and whether it is
 * a leaf from its own child list and parent link.
 */
package com.sybebex.performanceanalyzer.ui.views;

import com.sybebex.performanceanalyzer.model.TreeData;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public class SummaryContentProvider extends ArrayContentProvider implements ITreeContentProvider
{
	@Override
	public Object[] getChildren(Object parentElement)
	{
		TreeData td = (TreeData) parentElement;
		return (td.getChild()).toArray();
	}
	
	@Override
	public Object[] getElements(Object inputElement)
	{
		return getChildren(inputElement);
	}
	
	@Override
	public Object getParent(Object element)
	{
		TreeData td = (TreeData) element;
		return td.getParent();
	}
	
	@Override
	public boolean hasChildren(Object element)
	{
		TreeData td = (TreeData) element;
		if (td.getChild().size() > 0)
			return true;
		else return false;
	}
}
