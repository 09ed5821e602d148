package com.sybebex.ide.resource.string;

import com.sybebex.ide.resource.resinfo.RefInt;

public class STRING_INFO {
	public String items;		// string item
	public int itemNum;		// # of items
	public RefInt hex;		// use hexa id
	public boolean include;	// the string is included in a project
	
	/**
	 * itemNum stays 0 and include stays false by Java defaults; items starts empty, not null.
	 */
	public STRING_INFO(){
		items = "";
		hex = new RefInt();
	}
};
