package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.ClientConnection;
import com.calnevel.bada.emulator.EMConstants;
import com.calnevel.bada.emulator.EmulatorManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for the per-module handlers; each instance answers on the connection it was created with.
 */
public abstract class MessageHandler implements EMConstants {

	protected Logger logger = EmulatorManager.getLogger();
	protected final EmulatorManager manager = EmulatorManager.getInstance();
	protected final ClientConnection conn;

	/**
	 * Allocate message handler related to client
	 * 
	 * @param conn
	 *            the connection of the sender of the message that would be
	 *            handled
	 */
	protected MessageHandler(final ClientConnection conn) {
		this.conn = conn;
	}

	protected abstract int execInternal(final RecvMessage message);

	/**
	 * Process the received message.
	 * 
	 * @param message
	 *            the received message
	 * @return 0 if successfully executed, or -1 if an error occurred.
	 */
	public int exec(final RecvMessage message) {
		return (execInternal(message));
	}

	/**
	 * Get message handler by destination module from the message
	 * 
	 * @param conn
	 *            the target connection to reply
	 * @param message
	 *            the whole message would be handled
	 * @return the instance of the message handler, or null if cannot be
	 *         retrieved
	 */
	public static MessageHandler getMessageHandler(final ClientConnection conn,
			final RecvMessage message) {
		// Returns null for modules 3, 4 and any unknown module, so callers must check before exec.
		MessageHandler handler = null;

		// Routing uses the destination module, the top 4 bits of the destination ID.
		switch (message.getDestModule()) {
		case 0:
			handler = new ManagerMessageHandler(conn);
			break;

		case 1:
			handler = new EventMessageHandler(conn);
			break;

		case 2:
			handler = new InjectorMessageHandler(conn);
			break;

		case 3:
		case 4:
			Logger logger = EmulatorManager.getLogger();
			logger.log(Level.SEVERE,
					String.format("Not implement module yet!: %s\n", message));
			break;

		default:
			logger = EmulatorManager.getLogger();
			logger.log(Level.SEVERE,
					String.format("Unsupported module!: %s\n", message));
			break;

		}
		return (handler);
	}
}
