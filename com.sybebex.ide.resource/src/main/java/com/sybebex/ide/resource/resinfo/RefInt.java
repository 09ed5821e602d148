/*
 * Mutable int holder that lets a callee hand an int back through an argument; the no-argument
 * constructor starts it at zero.
 */
package com.sybebex.ide.resource.resinfo;

public class RefInt {

	public int value;

	public RefInt() {
		value = 0;
	}

	public RefInt(int val) {
		value = val;
	}

}
