/*
 * Holds the strings shared by the assembler and the extractor: prefixes that mark the kind of an
 * incoming message, headers searched for inside messages, and index-aligned tables that map key
 * and touch action names to their codes.
 */
package com.sybebex.system.internal.ui.message;

public class EventMessageConstants {

	public static String IN_HOST_TRACE = "1,";
	public static String IN_HOST_TRACE_CAPTURE = "7,"; 
	public static String IN_TARGET_AT_CMD_RESPONSE = "8,";
	public static String IN_INJECTOR = "4,";
	
	public static String PREVIOUS_DELAY_HEADER = "<PREVIOUS_DELAY_SECOND>";
	
	public static String targetTraceOn_KeyPad_Header = "KEYPAD> ";
	public static String captureEventHeader = "+GETDPIMGLOCALFULLPATH:";
	public static String delayHeader = "DELAY    > ";
	public static final String MSG_OK = "OK";
	public static final String MSG_ERROR = "ERROR";
	
	/**
	 * The three key arrays are aligned by index, so position 1 pairs code 0401, name RELEASE and
	 * sent type RELEASE.
	 */
	public static String keyEventActionTypeCode[] = { "0400", "0401", "0402" };
	public static String keyEventActionTypeName[] = {"PRESS", "RELEASE", "LONG PRESS"};
	public static String keyEventRecvSendTypeCode[] = {"PRESS", "RELEASE", "LONGPRESS"};
	
	public static String touchEventActionTypeCode[] = { "0403", "0405", "0406", "0404", "0407"};
	/**
	 * Each row holds a display name and the name seen in incoming responses; the row index also
	 * selects the entry in touchEventSendTypeCode and touchEventActionTypeCode.
	 */
	public static String touchEventActionTypeName[][] = {  {"PRESS", "PRESS"}, {"RELEASE", "RELEASE"}, {"MOVE", "MOVE"}, {"LONG PRESS", "LONGPRESS"},  {"DOUBLE PRESS", "DBLPRESS"}};
	public static String touchEventSendTypeCode[] = {"0", "1", "2", "3", "DBLPRESS"};
	
	public static final String GETIMAGE_STR = "AT+GETDPIMG=0";
	
	public static final String GETIMAGE_MODE_STR = "AT+LCDINFO=MAIN";
	
}
