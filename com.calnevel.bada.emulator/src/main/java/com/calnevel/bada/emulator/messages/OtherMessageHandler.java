/*
 * Handler that accepts any message, does nothing and returns 0. The constructor ignores its
 * message argument.
 */
package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.ClientConnection;

class OtherMessageHandler extends MessageHandler {

	protected OtherMessageHandler(final ClientConnection conn,
			final RecvMessage message) {
		super(conn);
	}

	@Override
	protected int execInternal(final RecvMessage message) {
		return 0;
	}
}
