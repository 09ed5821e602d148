package com.calnevel.bada.emulator.messages;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

/**
 * = Message Classes =
 * 
 * Message can be received and sent.
 * 
 */
public class RecvMessage extends Message {
	/**
	 * The header occupies bytes 0 to 15 and the payload follows from 16; the 4080-byte cap keeps
	 * it inside the buffer.
	 */
	protected byte[] buffer = new byte[BUF_LEN];
	protected InputStream input = null;

	/**
	 * Open message for reading from the stream
	 * 
	 * @param input
	 *            input stream to be used to reading the message
	 */
	public RecvMessage(final InputStream input) {
		this.input = input;
	}

	@Override
	public String toString() {
		final StringBuffer s = new StringBuffer();
		s.append(this.getClass().getSimpleName());
		s.append('[');
		s.append(super.toString());
		s.append(']');
		return s.toString();
	}

	protected int extractHeader() throws IOException {
		int reads = 0;
		int readLen = 0;
		while (readLen < HEADER_LEN) {
			// read may return fewer bytes than asked, so this loops until all 16 header bytes
			// arrive; end of stream returns -1.
			reads = input.read(buffer, readLen, HEADER_LEN - readLen);
			if (reads < 0) {
				logger.log(
						Level.WARNING,
						String.format(
								"Reading stopped unexpectedly: read=%d!\n",
								readLen));
				return (-1);
			}
			readLen += reads;
		}
		// Each field is 4 hex characters, e.g. "0002000012030005" gives action 2, destination 0,
		// source 0x1203 and length 5. Non-hex characters make this return -1.
		try {
			action = Integer.parseInt(new String(buffer, 0, 4), 16);
			destId = Integer.parseInt(new String(buffer, 4, 4), 16);
			srcId = Integer.parseInt(new String(buffer, 8, 4), 16);
			payloadLen = Integer.parseInt(new String(buffer, 12, 4), 16);
		} catch (final NumberFormatException e) {
			logger.log(Level.SEVERE,
					String.format("Invalid header!: %s\n", e.getMessage()));
			return (-1);
		}
		if ((payloadLen < 0) || (payloadLen > MAX_PAYLOAD_LEN)) {
			logger.log(Level.SEVERE,
					String.format("Invalid length!: %s\n", this));
			return (-1);
		}
		destModule = parseModule(destId);
		srcModule = parseModule(srcId);
		logger.log(Level.FINE, String.format("Extracted header: %s\n", this));
		return (0);
	}

	@SuppressWarnings("boxing")
	protected int extractPayload() throws IOException {
		int readLen = 0;
		int reads = 0;

		// With no payload, the payload field keeps its previous value.
		if (payloadLen == 0) {
			logger.log(Level.FINEST, "No payload\n");
			return (0);
		}
		while (readLen < payloadLen) {
			reads = input.read(buffer, HEADER_LEN + readLen, payloadLen
					- readLen);
			if (reads < 0) {
				logger.log(
						Level.WARNING,
						String.format(
								"Reading stopped unexpectedly: read=%d, len=%d!\n",
								readLen, payloadLen));
				return (-1);
			}
			readLen += reads;
		}
		// Decoded with DEF_CHARSET, so the sender must encode with UTF-8.
		payload = new String(buffer, HEADER_LEN, payloadLen, DEF_CHARSET);
		logger.log(Level.FINE, String.format("Payload extracted: %s\n", this));
		return (0);
	}

	/**
	 * Extract all the contents of the message, such as headers including
	 * action, destination ID, source ID, and payload length and the payload
	 * itself from the input stream.
	 * 
	 * @return 0 if successfully extracted, or -1 if an error occurred.
	 * @throws IOException
	 */
	public int extract() throws IOException {
		if (extractHeader() < 0) {
			return (-1);
		}
		if (extractPayload() < 0) {
			return (-1);
		}
		return (0);
	}
}
