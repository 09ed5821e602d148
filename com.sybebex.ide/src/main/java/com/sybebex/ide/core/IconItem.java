/*
 * Holds icon file names by position, with size giving the expected count: two for the two-argument
 * constructor, five for the five-argument one, and five empty strings by default.
 */
package com.sybebex.ide.core;

import java.util.ArrayList;
import java.util.List;

public class IconItem {
	private List<String> type = new ArrayList<String>();
	private int size = 5;

	public IconItem() {
		clear();
	}

	public IconItem(String ldpi_color, String ldpi_white) {
		size = 2;
		type = new ArrayList<String>();
		type.add(ldpi_color);
		type.add(ldpi_white);
	}

	public IconItem(String ldpi_color, String ldpi_mono, String ldpi_white, String ldpi_hi, String ldpi_hi_white) {
		size = 5;
		type = new ArrayList<String>();
		type.add(ldpi_color);
		type.add(ldpi_mono);
		type.add(ldpi_white);
		type.add(ldpi_hi);
		type.add(ldpi_hi_white);
	}

	/**
	 * The list only takes a new length from setSize once clear is called.
	 */
	public void clear() {
		type = new ArrayList<String>();
		for (int i=0; i<size; i++) {
			type.add("");
		}
	}

	/**
	 * An index past the end gives an empty string instead of throwing.
	 */
	public String getType(int index) {
		if (type.size() > index)
			return type.get(index);
		else
			return "";
	}

	public void setType(List<String> name) {
		type = name;
	}

	public void setType(int index, String name) {
		type.set(index, name);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * True when every entry is null or empty, so a freshly cleared item counts as empty.
	 */
	public boolean isEmpty() {
		for (int i=0; i<type.size(); i++) {
			if (type.get(i) != null && type.get(i).length() > 0) {
				return false;
			}
		}
		return true;
	}
}
