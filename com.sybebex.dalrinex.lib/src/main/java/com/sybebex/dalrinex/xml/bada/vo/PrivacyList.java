/*
 * Collects privacy groups in insertion order and prints them one after another, each starting on a
 * new line.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.ArrayList;
import java.util.List;

public class PrivacyList {
	public List<Privacy> getPrivacyList() {
		return privacyList;
	}

	public void setPrivacyList(List<Privacy> privacyList) {
		// Replaces the backing list, so later addPrivacyList calls add to the list passed in here.
		this.privacyList = privacyList;
	}
	
	public void addPrivacyList(Privacy privacy) {
		this.privacyList.add(privacy);
	}

	private List<Privacy> privacyList = new ArrayList<Privacy>();

	public String getString() {
		String str = "";
		for (Privacy privacy : privacyList) {
			str += "\n" + privacy.getString();
		}
		
		return str;
	}
}
