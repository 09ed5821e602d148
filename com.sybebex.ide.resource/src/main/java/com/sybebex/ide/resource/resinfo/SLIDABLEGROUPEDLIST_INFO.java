package com.sybebex.ide.resource.resinfo;

/**
 * Slidable grouped list: the slidable list's settings, grouped.
 */
public class SLIDABLEGROUPEDLIST_INFO extends SLIDABLELIST_INFO {

	public SLIDABLEGROUPEDLIST_INFO() {
		type = 33;
	}

	public SLIDABLEGROUPEDLIST_INFO getCopy() {
		SLIDABLEGROUPEDLIST_INFO info = new SLIDABLEGROUPEDLIST_INFO();
		info.copy(this);
		return info;
	}
}
