/*
 * Mutable boolean holder that lets a callee hand a value back through an argument; the no-argument
 * constructor starts it at true.
 */
package com.sybebex.ide.resource.resinfo;

public class RefBool {

	public boolean value;

	public RefBool() {
		value = true;
	}

	public RefBool(boolean val) {
		value = val;
	}
	
}
