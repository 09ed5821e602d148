package com.sybebex.test.system.util;

public class StringUtil {
	/**
	 * @return "" for null, else the string itself
	 */
	public static String nvl(String value) {
		return value == null ? "" : value;
	}
}
