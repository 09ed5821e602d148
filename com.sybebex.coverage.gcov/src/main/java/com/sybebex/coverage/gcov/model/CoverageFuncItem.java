/*
 * One function entry inside a file item: its name and a line number, plus the shared fields. store
 * writes a function element with funcname and line after the shared fields, and load reads them
 * back.
 */
package com.sybebex.coverage.gcov.model;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoverageFuncItem extends CoverageItem {
	/**
	 * CoverageFileItem.load matches this tag name to build its function children.
	 */
	protected final static String ELEMENT_NAME = "function";
	
	protected final static String ITEM_FUNCNAME = "funcname";
	protected final static String ITEM_LINE = "line";
	
	/**
	 * -1 marks a line that was never set or could not be parsed.
	 */
	int line = -1;
	protected String funcName = ""; 
	
	public CoverageFuncItem(Object parent) {
		super(parent);
	}

	public void setLine(int line){
		this.line = line;
	}
	
	public int getLine(){
		return this.line;
	}
	
	public String getFuncName() {
		return this.funcName;
	}
	
	public void setFuncName(String name) {
		this.funcName = name;
	}
	
	public void store(Document dom, Element parent) {
		Element elementRoot = dom.createElement(ELEMENT_NAME);
		parent.appendChild(elementRoot);
		
		super.store(dom, elementRoot);
		
		appendChild(dom, elementRoot, ITEM_FUNCNAME, this.funcName);
		appendChild(dom, elementRoot, ITEM_LINE, Integer.toString(this.line));
	}
	
	public void load(Node element) {
		super.load(element);
		
		Node node=element.getFirstChild();
		
		while (node!=null)
		{
			if (node.getFirstChild()!=null) {
				String nodeName = node.getNodeName();
				
				if (nodeName.equals(ITEM_FUNCNAME)) {
					funcName = node.getFirstChild().getNodeValue(); 
				} else if (nodeName.equals(ITEM_LINE)) {
					// Non-numeric line text resets line to -1 instead of failing the whole load.
					try {
						String lineText = node.getFirstChild().getNodeValue(); 
						line = Integer.parseInt(lineText);
					} catch (NumberFormatException e) {
						line = -1;
					}
				}
			}
			
			node = node.getNextSibling();
		}
	}	
}
