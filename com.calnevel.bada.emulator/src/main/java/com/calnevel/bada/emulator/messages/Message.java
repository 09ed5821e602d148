package com.calnevel.bada.emulator.messages;

import com.calnevel.bada.emulator.EMConstants;
import com.calnevel.bada.emulator.EmulatorManager;

import java.util.logging.Logger;

/**
 * 
 * 
 * = Message Classes =
 * 
 * Message can be received and sent.
 * 
 * 
 */
public abstract class Message implements EMConstants {
	/** Default character set UTF-8 */
	public static final String DEF_CHARSET = "UTF-8";
	/**
	 * A message is a 16-byte header plus payload, so payloads are capped at 4096 - 16 = 4080
	 * bytes.
	 */
	protected static final int BUF_LEN = 4096;
	protected static final int HEADER_LEN = 16;
	protected static final int MAX_PAYLOAD_LEN = BUF_LEN - HEADER_LEN;

	protected Logger logger = EmulatorManager.getLogger();

	protected int action = 0;
	
	/**
	 * Unique 16bit destination identification<br>
	 * upper 4 bit for module<br>
	 * next 4 bit for emulator model<br>
	 * lower 8 bit for sequence number
	 *  
	 */
	protected int destId = 0;
	/**
	 * Unique 16bit source identification<br>
	 * upper 4 bit for module<br>
	 * next 4 bit for emulator model<br>
	 * lower 8 bit for sequence number
	 *  
	 */
	protected int srcId = 0;
	protected int payloadLen = 0;
	protected String payload = null;
	protected int destModule = 0;
	protected int srcModule = 0;
	
	/**
	 * Used for encoding on send; RecvMessage decodes payloads with DEF_CHARSET regardless.
	 */
	protected String charset = DEF_CHARSET;

	/**
	 * Let modId a module part from 16bit unique id
	 * 
	 * @param modId
	 *            16bit unique id
	 * @return modId's module part as 0 ~ 15
	 */
	public static int parseModule(final int modId) {
		// Top 4 bits, e.g. 0x1203 gives 1. For the same ID parseModel gives 2 and parseSeqNo gives
		// 3.
		return (((modId) & ID.MASK_MODULE) >>> ID.SHIFT_MODULE);
	}

	/**
	 * Let modId's model part from 16bit unique id
	 * 
	 * @param modId
	 *            16bit unique id
	 * @return modId's model part as 0 ~15
	 */
	public static int parseModel(final int modId) {
		return (((modId) & ID.MASK_MODEL) >>> ID.SHIFT_MODEL);
	}

	/**
	 * Let modId's sequence number part from the 8bit serial number from 16bit
	 * unique id
	 * 
	 * @param modId
	 *            16bit unique id
	 * @return modId's sequence number part as 0 ~ 255
	 */
	public static int parseSeqNo(final int modId) {
		return (((modId) & ID.MASK_SEQNO) >>> ID.SHIFT_SEQNO);
	}

	/**
	 * @return destination module
	 */
	public int getDestModule() {
		return destModule;
	}

	/**
	 * @return destination module's name
	 */
	public String getDestModuleName() {
		// destModule comes from the top 4 bits, so it is 0 to 15 whenever parseModule sets it.
		return MODULE_NAMES[destModule];
	}

	/**
	 * @return source module
	 */
	public int getSrcModule() {
		return srcModule;
	}

	/**
	 * @return source module's name
	 */
	public String getSrcModuleName() {
		return MODULE_NAMES[srcModule];
	}

	/**
	 * @return action of this message
	 */
	public int getAction() {
		return action;
	}

	/**
	 * @return Id of destination
	 */
	public int getDestID() {
		return destId;
	}

	/**
	 * @return Id of source
	 */
	public int getSrcID() {
		return srcId;
	}

	/**
	 * @return length of the payload
	 */
	public int getPayloadLen() {
		return payloadLen;
	}

	/**
	 * @return the payload
	 */
	public String getPayload() {
		return payload;
	}

	/**
	 * @return the character set used to read and write with the payload
	 */
	public String getCharset() {
		return charset;
	}

	@Override
	public String toString() {
		final StringBuffer s = new StringBuffer();
		s.append(this.getClass().getSimpleName());
		s.append('[');
		s.append(charset);
		s.append(',');
		s.append(action);
		s.append(',');
		s.append(getDestModuleName());
		s.append('(');
		s.append(destId);
		s.append(')');
		s.append(',');
		s.append(getSrcModuleName());
		s.append('(');
		s.append(srcId);
		s.append(')');
		s.append(',');
		s.append(payloadLen);
		s.append(',');
		s.append(payload);
		s.append(']');
		return s.toString();
	}
}
