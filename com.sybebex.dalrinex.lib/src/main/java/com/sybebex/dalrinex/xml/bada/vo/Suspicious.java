/*
 * Describes one argument check: a 0-based argument index held as text, a pattern, and a negative
 * field that is carried into reports.
 */
package com.sybebex.dalrinex.xml.bada.vo;

public class Suspicious {
	private String idx;
	private String value;
	private String negative;
	
	public String getIdx() {
		return idx;
	}

	public String getValue() {
		return value;
	}

	public String getNegative() {
		return negative;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}
	
	// stored as a regex matching the value anywhere in the argument
	public void setValue(String value) {
		// Characters in value keep their regex meaning, so "a.b" also matches "axb". getValue
		// returns the wrapped form.
		this.value = ".*" + value + ".*";
	}
	
	public void setNegative(String negative) {
		this.negative = negative;
	}
	
	public String getString() {
		return idx + ";" + value + ";" + negative;
	}
}
