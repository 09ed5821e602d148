package com.sybebex.ide.message.core;

/**
 * Receives every line that arrives on the IDE message socket. Contributed through the extension
 * point com.sybebex.ide.message.messageListener (attribute "class").
 */
public interface IMessageListener {
	/**
	 * @return true when execute should be called for this line
	 */
	boolean isAccept(String message);

	void execute(String message);
}
