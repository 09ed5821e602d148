/*
 * Message listener that accepts no messages; its execute only prints the message it is given to
 * standard output.
 */
package com.sybebex.jsdt.ide;

import com.sybebex.ide.message.core.IMessageListener;

public class messageClient implements IMessageListener {

	public boolean isAccept(String message) {
		return false;
	}

	public void execute(String message) {
		System.out.println(message);
	}
}
