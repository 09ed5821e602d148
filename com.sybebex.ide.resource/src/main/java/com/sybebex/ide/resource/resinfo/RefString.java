/*
 * Mutable String holder that lets a callee hand text back through an argument; it starts as an
 * empty string rather than null.
 */
package com.sybebex.ide.resource.resinfo;

public class RefString {

	public String s;

	public RefString() {
		s = "";
	}

}
