/*
 * Handles messages addressed to the manager module, choosing by action: it launches an emulator
 * (optionally waiting until it is idle), launches an event injector for an emulator, records
 * emulator state, binds this connection as an emulator's event channel, or answers an injector's
 * identification. Outcomes go back over the sender's connection, either as a ReplyMessage (OK, or
 * FAIL carrying a state and error text) or, for identification, as a plain SendMessage. Emulators
 * and injectors are looked up and updated through the shared EmulatorManager singleton. Each
 * helper returns 0 when handled and -1 on failure, and execInternal passes that on.
 */
package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.ClientConnection;
import com.calnevel.bada.emulator.Config;
import com.calnevel.bada.emulator.Emulator;
import com.calnevel.bada.emulator.EmulatorManager;
import com.calnevel.bada.emulator.EventInjector;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

/**
 * = Message Handlers =
 * 
 * Message handler that processes messages addressed to the emulator manager.
 * 
 */
class ManagerMessageHandler extends MessageHandler {

	/**
	 * Allocate message handler related to client
	 * 
	 * @param conn
	 *            the connection of the sender of the message that would be
	 *            handled
	 */
	protected ManagerMessageHandler(final ClientConnection conn) {
		super(conn);
	}

	/**
	 * Builds the reply from the emulator's process return value: 0 sends a plain OK, and any other
	 * value sends a failure carrying that code, the cause's message (null when there is no cause)
	 * and the emulator's state string. Returns -1 only if sending throws.
	 */
	private int sendReply(final Emulator em) {
		final OutputStream out = conn.getOutputStream();
		final ReplyMessage reply = new ReplyMessage(out);
		final int ret = em.getProcReturnValue();
		if (ret != 0) {
			final Throwable cause = em.getExceptionCause();
			reply.setError(ret, (cause == null ? null : cause.getMessage()),
					em.getStateString());
		}
		try {
			reply.sendReply();
		} catch (final Exception e) {
			logger.log(Level.WARNING, String.format("Send reply failed! %s\n",
					em));
			logger.throwing("ManagerMessageHandler", "sendReply", e);
			return -1;
		} finally {
			// Being in finally, the manager state check runs for a LAUNCH_FAILED emulator even
			// when the reply could not be written.
			if (em.getState() == ProcessState.LAUNCH_FAILED) {
				EmulatorManager.getInstance().checkEmulatorManagerState();
			}
		}

		return 0;
	}

	/**
	 * Reply without an emulator at hand: errorNo 0 sends OK and drops the message and state, and
	 * any other value sends a failure with them.
	 */
	private int sendReply(int errorNo, final String errorMessage,
			final String state) {
		final ReplyMessage reply = new ReplyMessage(conn.getOutputStream());

		if (errorNo != 0) {
			reply.setError(errorNo, errorMessage, state);
		}
		try {
			reply.sendReply();
		} catch (final Exception e) {
			logger.log(Level.WARNING, String.format("Send reply failed!\n"));
			logger.throwing("ManagerMessageHandler", "sendReply", e);
			return -1;
		}

		return 0;
	}

	/**
	 * The payload is the model name. If an emulator is already registered, a different model gets
	 * a MODEL1 failure, APP_INSTALLABLE gets an immediate OK, and STARTED is waited on and reused.
	 * Any other state is killed and a new emulator is launched with waitIdleState passed to start.
	 */
	private int launchEmulator(final RecvMessage message,
			final boolean waitIdleState) {
		logger.log(Level.FINE, "Launching emulator...\n");

		final String model = message.getPayload();

		final Emulator owner = (Emulator) manager.findModuleByType(0x1000);

		if (null != owner) {
			if (!owner.getModel().equals(model)) {
				String t = "The model your application would be launched on does not match the running model. Close the running emulator.";
				return sendReply(ErrorType.MODEL1.getKey(), t, "LAUNCH_FAILED");
			}

			if (owner.getState() == ProcessState.APP_INSTALLABLE) {
				return sendReply(0, null, null);
			}

			if (owner.getState() == ProcessState.STARTED) {
				// Waits for idle regardless of the waitIdleState argument, then replies with the
				// existing process's return value and state.
				owner.waitIdleState();

				if (sendReply(owner.getProcReturnValue(), null,
						owner.getStateString()) < 0) {
					return -1;
				}
				return 0;
			}

			// Any other state: kill the running emulator process before relaunching
			owner.getProcess().destroy();
		}

		// A -1 from openConfig returns without a reply; an exception is answered with LAUNCH1 and
		// counted as handled once the reply went out.
		final Config config = new Config(model);
		try {
			if (config.openConfig() < 0) {
				return -1;
			}
		} catch (final Exception e) {
			final int sent = sendReply(ErrorType.LAUNCH1.getKey(),
					"While the emulator started up, an unexpected error occurred. Please check following exception: "
							+ e.getMessage(), "LAUNCH_FAILED");
			EmulatorManager.getInstance().checkEmulatorManagerState();
			return sent;
		}

		// A negative exit value is only logged here; the client still learns the outcome through
		// sendReply(em), which reads the emulator's return value.
		final Emulator em = new Emulator(model);
		final int exitValue = em.start(
				config.getEmulatorLaunchCommand(em), waitIdleState);
		if (exitValue < 0) {
			final int ret = em.getProcReturnValue();
			logger.log(Level.WARNING,
					String.format("Launch emulator failed(%d)!: %s\n", ret, em));
		}

		if (sendReply(em) < 0) {
			return -1;
		}
		logger.log(Level.WARNING, String.format("Launched emulator: %s\n", em));
		return 0;
	}

	/**
	 * Finds the emulator by source ID. An injector that is already STARTED is kept and 0 is
	 * returned, while any other existing injector is destroyed and cleared before a new one is
	 * made. No reply is sent on any path.
	 */
	private int launchEventInjector(final RecvMessage message) {
		logger.log(Level.FINE, "Launching Event Injector...\n");

		final Emulator owner = manager.findEmulator(message.getSrcID());
		if (owner == null) {
			logger.log(Level.WARNING,
					String.format("Cannot find emulator from %s\n", message));
			return -1;
		}

		if (owner.getEventInjector() != null) {
			if (owner.getEventInjector().getState() == ProcessState.STARTED) {
				return 0;
			}
			owner.getEventInjector().getProcess().destroy();
			owner.setEventInjector(null);
		}

		final Config config = new Config(owner.getModel());
		try {
			if (config.openConfig() < 0) {
				return -1;
			}
		} catch (final Exception e) {
			logger.throwing("ManagerMessageHandler", "launchEventInjector", e);
			return -1;
		}

		final EventInjector injector = new EventInjector(owner);
		// The payload becomes the injector's initial state. The injector is attached to the
		// emulator before start, so it stays attached even when start fails.
		injector.setInitState(message.getPayload());
		owner.setEventInjector(injector);

		final int exitValue = injector
				.start(config.getInjectorLaunchCommand(injector));
		if (exitValue < 0) {
			int ret = injector.getProcReturnValue();
			logger.log(Level.WARNING,
					String.format("Launch Event Injector(%d)!: %s\n", ret,
							injector));
			return -1;
		}
		logger.log(Level.INFO,
				String.format("Launched Event Injector: %s\n", injector));
		return 0;
	}

	/**
	 * The payload "idle" marks the emulator idle, and "reset" sets the reset flag and replies OK
	 * without checking the send result. Any other payload is accepted silently with 0.
	 */
	private int setEmulatorState(final RecvMessage message) {
		logger.log(Level.FINE, "Setting emulator state...\n");

		final Emulator em = manager.findEmulator(message.getSrcID());
		if (em == null) {
			logger.log(Level.WARNING,
					String.format("Cannot find emulator from %s\n", message));
			return -1;
		}
		if ("idle".equals(message.getPayload())) {
			em.setIdleState();
			logger.log(Level.WARNING, String.format("Idle-Entered : %s\n", em));
		} else if ("reset".equals(message.getPayload())) {
			em.setReset(true);
			sendReply(0, null, "OK");
		}
		return 0;
	}

	/**
	 * Makes this connection the event connection of the emulator whose ID is the message's source
	 * ID.
	 */
	private int setEventOnly(final RecvMessage message) {
		final int emulatorId = message.getSrcID();
		final Emulator em = (Emulator) manager.findModule(emulatorId);
		if (em == null) {
			logger.log(Level.WARNING,
					String.format("Invalid ID!: %04x\n", emulatorId));
			return -1;
		}
		em.setEventConnection(conn);
		return 0;
	}

	/**
	 * EM_LAUNCH and EM_LAUNCH_IDLE differ only in whether a new emulator's start waits for idle.
	 * Any helper failure or unknown action yields -1.
	 */
	@Override
	protected int execInternal(final RecvMessage message) {
		switch (message.getAction()) {

		case ACTION.EM_LAUNCH:
			if (launchEmulator(message, false) < 0) {
				return -1;
			}
			break;

		case ACTION.EM_LAUNCH_IDLE:
			if (launchEmulator(message, true) < 0) {
				return -1;
			}
			break;

		case ACTION.EI_LAUNCH:
			if (launchEventInjector(message) < 0) {
				return -1;
			}
			break;

		case ACTION.STATE:
			// A STATE message from a source other than the emulator module is only logged and is
			// still processed.
			if (message.getSrcModule() != ID.MODULE.EMULATOR) {
				logger.log(
						Level.WARNING,
						String.format("Unsupported source action!: %s\n",
								message));
			}
			if (setEmulatorState(message) < 0) {
				return -1;
			}
			break;

		case ACTION.IDENTIFY:
			if (setIdentify(message) < 0) {
				return -1;
			}
			break;

		case ACTION.SET_EVENT_ONLY:
			if (setEventOnly(message) < 0) {
				return -1;
			}
			break;

		default:
			logger.log(Level.WARNING,
					String.format("Unsupported action!: %s\n", message));
			return -1;
		}

		return 0;
	}

	/**
	 * The source ID must name a registered event injector. It is linked to its emulator, then
	 * answered with the same action, destination set to the injector's ID, source 0, and the
	 * emulator's module ID as a decimal string payload.
	 */
	public int setIdentify(final RecvMessage message) {
		final int emulatorId = message.getSrcID();
		final EventInjector injector = (EventInjector) manager
				.findModule(emulatorId);
		if (injector == null) {
			logger.log(Level.WARNING,
					String.format("Invalid ID!: %04x\n", emulatorId));
			return -1;
		}

		final Emulator em = injector.getEmulator();
		em.setEventInjector(injector);

		final SendMessage sm = new SendMessage(conn.getOutputStream());
		sm.setContents(message.getAction(), emulatorId, 0,
				String.valueOf(em.getModuleID()));

		try {
			sm.send();
		} catch (final IOException e) {
			logger.log(Level.WARNING,
					String.format("Reply event injection failed! %s\n", sm));
			logger.throwing("ManagerMessageHandler", "replyToInjector", e);
			return -1;
		}
		logger.log(Level.INFO,
				String.format("Reply event injection! %s\n", sm));

		return 0;
	}
}
