/*
 * Directory node of the coverage tree, holding subfolders and file items in one list. store writes
 * a directory element with name and checked, then recurses into each child. load rebuilds the
 * nested directories and files recursively from that element.
 */
package com.sybebex.coverage.gcov.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoverageFolderItem extends CoverageItem {
	public static final String ELEMENT_NAME = "directory";
	
	List<CoverageItem> children = null;
	
	public CoverageFolderItem(Object parent) {
		super(parent);
		children = new ArrayList<CoverageItem>();
		// Named "Total" until the caller sets a real name, as CoverageModel does for each folder
		// it creates.
		setName("Total");
	}

	public void store(Document dom, Element parent) {
		Element elementRoot = dom.createElement(ELEMENT_NAME);
		parent.appendChild(elementRoot);
		
		// Only name and checked are written for a folder; no percent elements are stored here.
		appendChild(dom, elementRoot, ITEM_NAME, fName);
		appendChild(dom, elementRoot, ITEM_CHECKED, Boolean.toString(fChecked));
		
		if (children.size() > 0) {
			Iterator<CoverageItem> itName = children.iterator();
			while (itName.hasNext()) {
				CoverageItem item = itName.next();
				item.store(dom, elementRoot);
			}
		}		
	}
	
	public void load(Node element) {		
		Node node=element.getFirstChild();
				
		while (node!=null)
		{
			// Text nodes and empty elements are skipped; nested directory and file elements are
			// read through their own load, with this folder as parent.
			if (node.getFirstChild()!=null) {
				String nodeName = node.getNodeName();
				if (nodeName.equals(ITEM_NAME)) {
					fName = node.getFirstChild().getNodeValue();
				}else if (nodeName.equals(ITEM_CHECKED)) {
					fChecked = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
				}else if(nodeName.equals(CoverageFolderItem.ELEMENT_NAME)){
					CoverageFolderItem item = new CoverageFolderItem(this);
					item.load(node);
					children.add(item);
				}else if(nodeName.equals(CoverageFileItem.ELEMENT_NAME)){
					CoverageFileItem item = new CoverageFileItem(this);
					item.load(node);
					children.add(item);
				}
			}
			node = node.getNextSibling();
		}
	}	

	@Override
	public void addChild(CoverageItem item) {
		children.add(item);
		item.setParent(this);
	}
		
	public Object[] getChildren(Object parentElement) {
		// Any CoverageItem argument yields this folder's children; the array is typed
		// CoverageItem[], and CoverageModel relies on that when it casts the result.
		if(parentElement instanceof CoverageItem) {
			return children.toArray(new CoverageItem[children.size()]);
		}		
		return null;
	}
	
	public boolean hasChildren(Object element) {
		if(children.size() > 0) {
			return true;
		}
		return false;
	}
}
