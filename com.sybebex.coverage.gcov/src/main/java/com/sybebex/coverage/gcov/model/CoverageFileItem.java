/*
 * Holds coverage data for one source file: its full path, a created file name and the function
 * entries found in it, on top of the shared name, checked flag and percentages. store writes a
 * file element with the shared fields, then filepath and created, then one function element per
 * entry. load reads that same shape back and builds CoverageFuncItem children.
 */
package com.sybebex.coverage.gcov.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoverageFileItem extends CoverageItem {
	public static final String ELEMENT_NAME = "file";
	
	protected final static String ITEM_FILEPATH   = "filepath";
	protected final static String ITEM_CREATED    = "created";
	
	String filePath = ""; 
	String created = "";

	List<CoverageFuncItem> funcList = new ArrayList<CoverageFuncItem>();
	
	public CoverageFileItem(Object parent) {
		super(parent);
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
		// Separators are normalized so that the display name is the last path segment, e.g.
		// src/util/list.c gives list.c; a path without a slash is used whole.
		String name = filePath.replace(File.separatorChar, '/');
		int index = name.lastIndexOf('/');
		if(index != -1) {
			name = name.substring(index + 1);
		}
		this.fName = name;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	public void setCreatedFileName(String fileName) {
		this.created = fileName;
	}
	
	public String getCreatedFileName() {
		return this.created;
	}

	public void store(Document dom, Element parent) {
		Element elementRoot = dom.createElement(ELEMENT_NAME);
		parent.appendChild(elementRoot);
		
		super.store(dom, elementRoot);
		
		appendChild(dom, elementRoot, ITEM_FILEPATH, this.filePath);
		appendChild(dom, elementRoot, ITEM_CREATED, this.created);
		
		if (funcList.size() > 0) {
			Iterator<CoverageFuncItem> itName = funcList.iterator();
			while (itName.hasNext()) {
				CoverageFuncItem item = itName.next();
				item.store(dom, elementRoot);
			}
		}
	}
	
	public void load(Node element) {		
		super.load(element);

		Node node=element.getFirstChild();
		
		
		while (node!=null)
		{
			// Empty elements and text nodes are skipped here; super.load has already handled name,
			// checked and the percent elements.
			if (node.getFirstChild()!=null) {
				String nodeName = node.getNodeName();
				
				if (nodeName.equals(ITEM_FILEPATH)) {
					filePath = node.getFirstChild().getNodeValue();
				} else if (nodeName.equals(ITEM_CREATED)) {
					// load assigns filePath directly, so fName comes from the stored name element
					// and not from this path.
					created = node.getFirstChild().getNodeValue();
				} else if(nodeName.equals(CoverageFuncItem.ELEMENT_NAME)){
					// Each function is appended to the existing list, so loading into an item that
					// already has functions adds to them.
					CoverageFuncItem item = new CoverageFuncItem(this);
					item.load(node);
					funcList.add(item);
				}
			}
			node = node.getNextSibling();
		}
	}
	
	public List<CoverageFuncItem> getFuncList() {
		return this.funcList;
	}
	
	public void setFuncList(List<CoverageFuncItem> list) {
		this.funcList = list;
	}
	
	@Override
	public void addChild(CoverageItem item) {
		// Any child other than a CoverageFuncItem fails this cast with a ClassCastException.
		funcList.add((CoverageFuncItem)item);
		item.setParent(this);
	}
	
	public Object[] getChildren(Object parentElement) {
		// Returns the functions for any CoverageFileItem argument, not only this one, and returns
		// null for anything else.
		if(parentElement instanceof CoverageFileItem) {
			return funcList.toArray(new CoverageFuncItem[funcList.size()]);
		}		
		return null;
	}
	
	public boolean hasChildren(Object element) {
		if(funcList.size() > 0) {
			return true;
		}
		return false;
	}
}
