package com.calnevel.bada.emulator.messages;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

/**
 * A reply to a request. Success carries no payload, and failure carries the emulator state and
 * error text.
 */
public class ReplyMessage extends SendMessage {
	protected int errorNo = 0;
	protected String errorMessage = null;

	protected String emState = null;

	/**
	 * Allocate a message to be used to reply
	 * 
	 * @param output
	 *            the output stream to be written with this message to
	 */
	public ReplyMessage(final OutputStream output) {
		super(output);
	}

	/**
	 * Set error contents to reply on all sent messages
	 * 
	 * @param errorNo
	 *            the error number except 0
	 * @param errorMessage
	 *            the error message
	 * @param emState
	 *            the state of emulator
	 */
	public void setError(final int errorNo, final String errorMessage,
			final String emState) {
		this.errorNo = errorNo;
		this.errorMessage = errorMessage;
		this.emState = emState;
	}

	/**
	 * Linear search over ErrorType; returns null for an unknown code.
	 */
	private static ErrorType getErrorType(final int err) {
		for (final ErrorType e : ErrorType.values()) {
			if (e.getKey() == err) {
				return e;
			}
		}

		return null;
	}

	@Override
	public String toString() {
		final StringBuffer s = new StringBuffer();
		s.append(this.getClass().getSimpleName());
		s.append('[');
		s.append(super.toString());
		s.append(',');
		s.append(emState);
		s.append(',');
		s.append(errorNo);
		s.append(',');
		s.append(errorMessage);
		s.append(']');
		return s.toString();
	}

	/**
	 * Send this message to the current output stream with action, destination,
	 * source ID correctly set.
	 * 
	 * @throws IOException
	 */
	public void sendReply() throws IOException {

		String failureMessage;

		if (errorNo == 0) {
			action = ACTION.REPLY_OK; // success
			payload = null;
		} else {
			final ErrorType e = getErrorType(errorNo);

			// Codes with no ErrorType still get a generic failure text.
			if (e == null) {
				failureMessage = "An unexpected error occurred.";
			} else {
				failureMessage = e.toString();
			}
			action = ACTION.REPLY_FAIL; // failure
			// The failure payload is state##type##message; a null state or message is written as
			// the text "null".
			payload = emState + "##" + failureMessage + "##" + errorMessage;
		}

		try {
			send();
			logger.log(Level.INFO, String.format("Sent message! %s\n", this));
		} catch (final IOException e) {
			logger.log(Level.WARNING,
					String.format("Sending failed! %s\n", this));
			logger.throwing("ReplyMessage", "sendReply", e);
			// Logged and rethrown so callers can count the reply as failed.
			throw e;
		}
	}
}
