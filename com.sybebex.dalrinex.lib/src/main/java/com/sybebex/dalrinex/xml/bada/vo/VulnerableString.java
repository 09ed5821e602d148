/*
 * Keeps a set of vulnerable strings, collapsing duplicates, and prints each on its own line. With
 * no entries, getString returns the empty string.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.HashSet;
import java.util.Set;

public class VulnerableString {

	public Set<String> getVulString() {
		return vulString;
	}
	public void addVulString(String vul) {
		this.vulString.add(vul);
	}
	
	private Set<String> vulString = new HashSet<String>();

	public String getString() {
		String str = "";
		for (String vul : vulString) {
			str += "\n  - vulnerable string : " + vul;
		}
		
		return str;
	}

}
