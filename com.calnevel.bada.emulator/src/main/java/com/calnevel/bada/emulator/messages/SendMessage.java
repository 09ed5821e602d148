package com.calnevel.bada.emulator.messages;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;

public class SendMessage extends Message {
	protected OutputStream output;

	/**
	 * Allocate a message to be sent
	 * 
	 * @param output
	 *            the output stream to be written with this message to
	 */
	public SendMessage(final OutputStream output) {
		setOutputStream(output);
	}

	/**
	 * Sets another destination to send later messages
	 * 
	 * @param output
	 *            the output stream to be written with this message to
	 */
	public void setOutputStream(final OutputStream output) {
		this.output = output;
	}

	/**
	 * Create a message to be sent using the specified contents.
	 * 
	 * @param action
	 * @param destId
	 * @param srcId
	 * @param payload
	 */
	public void setContents(final int action, final int destId,
			final int srcId, final String payload) {
		this.action = action;
		this.srcId = srcId;
		this.destId = destId;
		this.payload = payload;
	}

	/**
	 * Send this message.
	 * 
	 * @exception IOException
	 *                if an I/O error occurs
	 */
	public void send() throws IOException {
		byte[] payloadBytes;
		String header;
		byte[] headerBytes;

		// Without a stream the message is dropped after logging, with no exception.
		if (output == null) {
			logger.log(Level.WARNING,
					String.format("No writer set! %s\n", this));
			return;
		}
		// A null payload sends a header with length 0 and nothing after it.
		if (payload == null) {
			payloadBytes = null;
			payloadLen = 0;
		} else {
			payloadBytes = payload.getBytes(charset);
			// The length is the encoded byte count, not the character count; with the default
			// UTF-8, "é" counts as 2.
			payloadLen = payloadBytes.length;
		}
		// Four 4-digit hex fields, e.g. action 1, destination 0x1203, source 0 and length 5 give
		// "0001120300000005".
		header = String.format("%04x%04x%04x%04x", action, destId, srcId,
				payloadLen);
		headerBytes = header.getBytes(charset);
		output.write(headerBytes, 0, HEADER_LEN);
		if (payload != null) {
			output.write(payloadBytes, 0, payloadLen);
		}
		// Flushed so a buffered stream does not hold the message back.
		output.flush();
	}
}
