/*
 * Base node of the coverage tree: a name, a checked flag and up to four coverage percentages, with
 * the XML store and load that file and function nodes call for these shared fields. It also
 * implements ITreeContentProvider, so each node answers tree questions about itself. The base
 * returns no children and reports its stored parent. Subclasses create their own element, call
 * store or load here, then handle their own fields.
 */
package com.sybebex.coverage.gcov.model;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class CoverageItem implements ITreeContentProvider {	
	protected final static String ITEM_NAME = "name";
    protected final static String ITEM_LINES_EXECUTED = "linesExecuted";
    protected final static String ITEM_BRANCHES_EXECUTED = "branchesExecuted";
    protected final static String ITEM_CALLS_EXECUTED = "callsExecuted";
    protected final static String ITEM_TAKEN_AT_LEAST_ONCE = "takenAtLeastOnce";
    protected final static String ITEM_CHECKED = "checked";
    
	protected String fName = "";
	/**
	 * Items start checked; CoverageModel sums only checked files into the total.
	 */
	protected boolean fChecked = true;
	
	/**
	 * Each percentage is optional: null means it is not known, and store then writes no element
	 * for it.
	 */
	protected PercentItem linesExecuted;
	protected PercentItem callsExecuted;
	protected PercentItem branchesExecuted;
	protected PercentItem takenAtLeastOnce;
	
	/**
	 * Either a CoverageModel for top-level items or the enclosing CoverageItem, set by the
	 * constructor, setParent, addItem or addChild.
	 */
	Object parent;
	
	public CoverageItem(Object parent) {
		this.parent = parent;
	}
	
	public String getName() {
		return fName;
	}	

	public void setName(String name) {
		this.fName = name;
	}
	
	public boolean getChecked() {
		return this.fChecked;
	}	

	public void setChecked(boolean checked) {
		this.fChecked = checked;
	}

	public void setLinesExecuted(PercentItem linesExecuted) {
		this.linesExecuted = linesExecuted;
	}
	
	public PercentItem getLinesExecuted() {
		return this.linesExecuted;
	}

	public void setCallsExecuted(PercentItem callsExecuted) {
		this.callsExecuted = callsExecuted;
	}
	
	public PercentItem getCallsExecuted() {
		return this.callsExecuted;
	}

	public void setBranchesExecuted(PercentItem branchesExecuted) {
		this.branchesExecuted = branchesExecuted;
	}
	
	public PercentItem getBranchesExecuted() {
		return this.branchesExecuted;
	}

	public void setTakenAtLeastOnce(PercentItem takenAtLeastOnce) {
		this.takenAtLeastOnce = takenAtLeastOnce;
	}
	
	public PercentItem getTakenAtLeastOnce() {
		return this.takenAtLeastOnce;
	}
	
	/**
	 * Writes name as an element whose only content is value as text, e.g. <checked>true</checked>.
	 */
	protected void appendChild(Document dom, Element parent, String name, String value) {
		Element element = dom.createElement(name);
		
		Text textNode = dom.createTextNode(value);
		element.appendChild(textNode);
		parent.appendChild(element);		
	}

	/**
	 * Percent elements carry their data in attributes and have no child nodes; load relies on this
	 * to tell them apart from text elements.
	 */
	protected void appendPercentItem(Document dom, Element parent, String name, PercentItem item){
		Element element = dom.createElement(name);
		
		element.setAttribute(PercentItem.ITEM_PERCENT, Float.toString(item.getPercent()));
		element.setAttribute(PercentItem.ITEM_LINES, Integer.toString(item.getLines()));
		
		parent.appendChild(element);	
		
	}
	
	public void store(Document dom, Element parent) {
		appendChild(dom, parent, ITEM_NAME, fName);
		appendChild(dom, parent, ITEM_CHECKED, Boolean.toString(fChecked));
		
		if (this.linesExecuted != null) {
			appendPercentItem(dom, parent, ITEM_LINES_EXECUTED, this.linesExecuted);
		}
		
		if (this.branchesExecuted != null) {
			appendPercentItem(dom, parent, ITEM_BRANCHES_EXECUTED, this.branchesExecuted);
		}
		
		if (this.takenAtLeastOnce != null) {
			appendPercentItem(dom, parent, ITEM_TAKEN_AT_LEAST_ONCE, this.takenAtLeastOnce);
		}
		
		if (this.callsExecuted != null) {
			appendPercentItem(dom, parent, ITEM_CALLS_EXECUTED, this.callsExecuted);
		}
	}	

	
	protected PercentItem loadPercentItem(Element elem) {
		PercentItem item = new PercentItem();
		
		// DOM returns an empty string for a missing attribute, so a missing or malformed value
		// keeps the default 0.
		String num = elem.getAttribute(PercentItem.ITEM_PERCENT);
		try {
			if(num != null && num.length() > 0) {
				item.setPercent(Float.parseFloat(num));
			}
		} catch(NumberFormatException e) {
			
		}
		num = elem.getAttribute(PercentItem.ITEM_LINES);
		try {
			if(num != null && num.length() > 0) {
				item.setLines(Integer.parseInt(num));
			}
		} catch(NumberFormatException e) {
			
		}
		return item;
	}
	
	public void load(Node element) {	
		Node node = element.getFirstChild();
		while (node != null) {
			// Elements with text content hold name or checked; childless element nodes are the
			// percent elements written by appendPercentItem.
			if (node.getFirstChild()!=null) {
				String nodeName = node.getNodeName();
				
				if (nodeName.equals(ITEM_NAME)) {
					fName = node.getFirstChild().getNodeValue();
				} else if (nodeName.equals(ITEM_CHECKED)) {
					// Any text other than true, ignoring case, parses as false.
					fChecked = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
				}
			} else {
				if(node.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = node.getNodeName();
					if(nodeName.equals(ITEM_LINES_EXECUTED)) {
						// Each percent element replaces any value already loaded for that field.
						this.linesExecuted = loadPercentItem((Element)node);
					} else if(nodeName.equals(ITEM_BRANCHES_EXECUTED)) {
						this.branchesExecuted = loadPercentItem((Element)node);
					} else if(nodeName.equals(ITEM_TAKEN_AT_LEAST_ONCE)) {
						this.takenAtLeastOnce = loadPercentItem((Element)node);
					} else if(nodeName.equals(ITEM_CALLS_EXECUTED)) {
						this.callsExecuted = loadPercentItem((Element)node);
					}
				}

			}
			node = node.getNextSibling();
		}
	}	

	public void setParent(Object element) {
		this.parent = element;
	}

	/**
	 * Does nothing here; folder and file nodes override it to attach children.
	 */
	public void addChild(CoverageItem item) {		
	}	

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return null;
	}

	@Override
	public Object getParent(Object element) {
		// Ignores the argument and returns this node's own parent.
		return parent;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		return null;
	}
}
