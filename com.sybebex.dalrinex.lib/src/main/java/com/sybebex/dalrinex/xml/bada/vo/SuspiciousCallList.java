/*
 * Holds a versioned, ordered list of suspicious call rules and reports the first rule that flags a
 * given call.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import com.sybebex.dalrinex.xml.edg.vo.Call;

import java.util.ArrayList;
import java.util.List;

public class SuspiciousCallList {
		
	private String version;
	
	public String getVersion() {
		return version;
	}
	public List<SuspiciousCall> getSuspiciousCallList() {
		return suspiciousCallList;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public void addSuspiciousCallList(SuspiciousCall sc) {
		this.suspiciousCallList.add(sc);
	}
	
	private List<SuspiciousCall> suspiciousCallList = new ArrayList<SuspiciousCall>();
	public String isSuspiciousCall(Call call) {
		
		String suspiciousCall;
		// Rules are tried in insertion order and the first non-null fragment is returned. A call
		// that fits several rules is therefore reported once, by the earliest rule.
		for (SuspiciousCall sc : suspiciousCallList) {
			suspiciousCall = sc.isSuspiciousCall(call);
			if (suspiciousCall != null) {
				return suspiciousCall;
			}
		}
		
		return null;
		
	}
	
	public String getString() {
		// Each rule's own getString begins with its own label, so entries here are separated only
		// by a newline.
		String str = "+ suspicious call version : " + version;
		for (SuspiciousCall sc : suspiciousCallList) {
			str += "\n" + sc.getString();
		}
		
		return str;
	}
}
