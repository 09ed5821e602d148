/*
 * Gives each connection one DefaultHandler, which builds a manager, event and injector handler on
 * that connection once and reuses them for every message. Each message is routed by its
 * destination module number, and destinations without a handler are logged and answered with -1.
 */
package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.ClientConnection;

import java.util.logging.Level;

public final class MessageHandlerFactory {

	public static MessageHandler getMessageHandler(final ClientConnection conn) {

		return new DefaultHandler(conn);
	}

	private static final class DefaultHandler extends MessageHandler {

		private final ManagerMessageHandler managerHandler;
		private final EventMessageHandler eventHandler;
		private final InjectorMessageHandler injectorHandler;

		private DefaultHandler(final ClientConnection conn) {
			super(conn);

			managerHandler = new ManagerMessageHandler(conn);
			eventHandler = new EventMessageHandler(conn);
			injectorHandler = new InjectorMessageHandler(conn);
		}

		@Override
		protected int execInternal(final RecvMessage message) {

			// Modules 0, 1 and 2 return their handler's own result. Modules 3 and 4 and all others
			// fall through to -1.
			switch (message.getDestModule()) {
			case 0:
				return managerHandler.execInternal(message);

			case 1:
				return eventHandler.execInternal(message);

			case 2:
				return injectorHandler.execInternal(message);

			case 3:
			case 4:
				logger.log(Level.SEVERE,
						String.format("Not implement module yet!: %s\n",
								message));
				break;

			default:
				logger.log(Level.SEVERE,
						String.format("Unsupported module!: %s\n", message));
				break;
			}

			return -1;
		}
	}

}
