/*
 * Holds one privacy group read from configuration: a group name, two launch bit masks parsed from
 * hex text, a method-check flag and a list of method names. The masks are stored as ints and
 * handed back as hex text. addFirstLaunch and addEveryLaunch only return a combined mask and never
 * change the stored value.
 */
package com.sybebex.dalrinex.xml.bada.vo;

import java.util.ArrayList;
import java.util.List;

public class Privacy {
	private String groupName = "";
	/**
	 * Holds -1 when the text given to setFirstLaunch could not be parsed, and everyLaunch follows
	 * the same rule.
	 */
	private int firstLaunch = 0;
	private int everyLaunch = 0;
	private String methodCheck = "";
	private List<String> methodList = null;
	
	public String getGroupName() {
		return groupName;
	}
	
	public String getFirstLaunchHex() {
		return getHex(firstLaunch);
	}
	
	public String getEveryLaunchHex() {
		return getHex(everyLaunch);
	}
	
	public List<String> getMethodList() {
		return methodList;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public void setFirstLaunch(String firstLaunch) {
		this.firstLaunch = getHex(firstLaunch);
	}

	public int addFirstLaunch(int firstLaunch) {
		// Example: with 0x2 stored, an argument of 0x1 returns 3. With -1 stored, every argument
		// gives -1.
		return firstLaunch | this.firstLaunch;
	}
	
	public void setEveryLaunch(String everyLaunch) {
		this.everyLaunch = getHex(everyLaunch);
	}
	
	public int addEveryLaunch(int everyLaunch) {
		return everyLaunch | this.everyLaunch;
	}
	
	public void setMethodCheck(String methodCheck) {
		this.methodCheck = methodCheck;
	}
	
	public void setMethodList(List<String> methodList) {
		this.methodList = methodList;
	}
	
	public void addMethod(String functionName) {
		this.methodList.add(functionName);
	}
	
	public Privacy() {
		methodList = new ArrayList<String>();
	}

	// convert from int to hex string
	public static String getHex(int n) {
		// Zero and negative masks, including the -1 parse result, all print as "0". 255 prints
		// "0xFF".
		return n > 0 ? "0x" + Integer.toHexString(n).toUpperCase() : "0";
	}
	
	// parse a hex string (with or without "0x" prefix), -1 if too short or invalid
	private int getHex(String str) {
		// Two-character text such as "1F" is also rejected. Values above 0x7FFFFFFF, such as
		// "FFFFFFFF", overflow parseInt and give -1.
		if (str == null || str.length() <= 2) {
			return -1;
		}
		
		// With the prefix, bad digits also return -1; "0x1F"
		// gives 31.
		if (str.substring(0, 2).equalsIgnoreCase("0x")) {
			try {
				return Integer.parseInt(str.substring(2, str.length()), 16);
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		
		try {
			return Integer.parseInt(str, 16);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public boolean isMethodOnlyCheck() {
		// "on" and "true" match in any case, while "1" must match exactly. Anything else,
		// including null or the empty default, gives false.
		return methodCheck != null && (methodCheck.equals("1") || methodCheck.equalsIgnoreCase("on") || methodCheck.equalsIgnoreCase("true"));	
	}
	
	public boolean isInMethod() {
		return methodList != null && methodList.size() > 0;
	}
	
	public String getString() {
		// The masks print here as decimal ints, not through getHex.
		String str = "+ privacy info : " + groupName + ";" + firstLaunch + ";" + everyLaunch + ";" + methodCheck + "";
		for (String functionName : methodList) {
			str += "\n  - function name : " + functionName;
		}
		
		return str;
	}
}
