/*
 * Holds a list of strings addressed by position, plus a size count that the constructors or
 * setSize set and that is not kept in step with the list. Every constructor but the list one
 * leaves six entries, with unused slots filled by empty strings, so positions 0 to 5 can be read
 * and set.
 */
package com.sybebex.ide.resource.xmlstore;

import java.util.ArrayList;
import java.util.List;

public class IconItem
{
	private List<String> type;
	private int size;

	/** The default constructor. */
	public IconItem() {
		type = new ArrayList<String>();
		size = 5;
		clear();
	}

	public IconItem(List<String> type) {
		this.size = type.size();
		this.type = type;
	}
	
	public IconItem(String normal, String press) {
		this.size = 2;
		type = new ArrayList<String>();
		type.add(normal);
		type.add(press);
		// Pads the two values up to six entries, so size is 2 while the list length is 6.
		for (int i = 0; i < (6 - this.size); i++) {
			type.add("");
		}
	}
	
	public IconItem(String Item, String ParseString, String Normal, String Press, String Disable) {
		this.size = 5;
		type = new ArrayList<String>();
		type.add(Item);
		type.add(ParseString);
		type.add(Normal);
		type.add(Press);
		type.add(Disable);
		for (int i = 0; i < (6 - this.size); i++) {
			type.add("");
		}
	}

	/**
	 * This method initializes it values.
	 */
	public void clear() {
		type = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			type.add("");
		}
	}

	public String getType(int nPos) {
		// Positions past the end of the list read as an empty string.
		if (type.size() > nPos) {
			return type.get(nPos);
		}

		return "";
	}

	public void setType(List<String> name) {
		type = name;
	}

	public void setType(int nPos, String name) {
		type.set(nPos, name);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int name) {
		size = name;
	}

	public boolean isEmpty() {
		for (int nLoop = 0; nLoop < type.size(); nLoop++) {
			if (type.get(nLoop) != null) {
				if (type.get(nLoop).length() > 0) {
					return false;
				}
			}
		}
		return true;
	}
}
