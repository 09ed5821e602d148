/*
 * Routes REPLY_OK and REPLY_FAIL messages back to the event injector named by the destination ID.
 * They go through the connection that the injector's EventMessageHandler registered on it. Any
 * other action is logged and returns -1.
 */
package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.ClientConnection;
import com.calnevel.bada.emulator.EventInjector;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

class InjectorMessageHandler extends MessageHandler {

	protected InjectorMessageHandler(ClientConnection conn) {
		super(conn);
	}

	private int replyToInjector(RecvMessage message) {
		int eiid = message.getDestID();
		int srcid = message.getSrcID();
		
		int mod = message.getDestModule();
		// The destination module value must have bit 0x2 set, or the message is rejected before
		// any lookup.
		if ((mod & 2) == 0) {
			logger.log(Level.WARNING, String.format("Invalid message! %s\n", message));
			return -1;
		}
		
		EventInjector ei = null;
		OutputStream evout = null;
		ei = (EventInjector) manager.findModule(eiid);
		if (ei == null) {
			logger.log(Level.WARNING, String.format("Cannot find event injector! %s\n", message));
			return -1;
		}
		
		ClientConnection eiconn = ei.getEventConnection();
		if (eiconn == null) {
			logger.log(Level.WARNING, String.format("Illegal injector state!: %s\n", ei));
			return -1;
		}
		evout = eiconn.getOutputStream();
		
		SendMessage sm = new SendMessage(evout);
		// The action, source ID and payload pass through unchanged; the injector's ID stays as the
		// destination.
		sm.setContents(message.getAction(), eiid, srcid, message.payload);
		
		try {
			sm.send();
			logger.log(Level.INFO, String.format("Reply event injection! %s\n", sm));
		} catch (IOException e) {
			logger.log(Level.WARNING, String.format("Reply event injection failed! %s\n", sm));
			logger.throwing("ManagerMessageHandler", "replyToInjector", e);
			return -1;
		}
		
		return 0;
	}
	@Override
	protected int execInternal(RecvMessage message) {
		switch(message.getAction()) {
		case ACTION.REPLY_OK: 
		case ACTION.REPLY_FAIL: {
			if (replyToInjector(message) < 0)
				return -1;
			break;
		}
		default:
			logger.log(Level.WARNING, String.format("Unsupported action=%x!\n", message.getAction()));
			return -1;
		}

		return 0;
	}
}
