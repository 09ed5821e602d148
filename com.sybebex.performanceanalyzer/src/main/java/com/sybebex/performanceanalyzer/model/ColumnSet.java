/*
 * Holds an int order array and a boolean show/hide array for columns, bound to the XML root
 * element columnset; the setters keep the given arrays as they are, without copying them.
 */
package com.sybebex.performanceanalyzer.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "columnset")
public class ColumnSet {
	int[] orders;
	boolean[] showHideList;

	public int[] getOrders() {
		return orders;
	}

	public boolean[] getShowHideList() {
		return showHideList;
	}

	public void setOrders(int[] orders) {
		this.orders = orders;
	}

	public void setShowHideList(boolean[] showHideList) {
		this.showHideList = showHideList;
	}

}
