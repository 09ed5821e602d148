/*
 * Shared constants for the system-test plug-in: a property page id, connection status codes,
 * editor mode codes, send status codes, a command-frame suffix and timing values. Each group uses
 * its own range (0x201, 0x398/0x399, 0x300 to 0x311, 0x401 to 0x407), so a code identifies its
 * group.
 */
package com.sybebex.system;

public class SystemTestConstants {

	/*
	 *  Properties Page
	 */
	public static final int SYSTEMTEST_PROP_PAGE			= 0x201;
	
	/*
	 *  Communication Settings
	 */
	public static final String			EVENT_FILE_EXT 			= "xml";
	
	/*
	 *  Media Status
	 */
	public static  final int		 	NOT_CONNECT			= 0x399;
	public static  final int			CONNECTED			= 0x398;
	/**
	 * The only non-final field here; it is shared static state that any caller can reassign.
	 */
	public static  String		  		currentLocation			= "";
	
	/*
	 *  Editor Mode
	 */
	public  static final int 		STATUS_WAIT       		= 0x300;
	public  static final int 		STATUS_READY	  		= 0x301;	
	public  static final int 		STATUS_RECORD	  		= 0x302;
	public  static final int 		STATUS_PLAY	  			= 0x303;
	public  static final int 		STATUS_PAUSE	 		= 0x304;
	public  static final int 		STATUS_RECORDPAUSE 		= 0x305;
	public  static final int 		STATUS_PLAYPAUSE 		= 0x306;
	public  static final int 		STATUS_STOP 		    = 0x307;
	public  static final int 		STATUS_CAPTURE 		    = 0x308;
	public  static final int 		STATUS_RERECORD 	    = 0x309;
	public  static final int 		STATUS_REPLAY 		    = 0x310;
	public  static final int 		STATUS_RESUME 	 		= 0x311;
	
	/*
	 * Command Frame
	 */
	public  static final String 	SUFFIX_STR    	 		= "\r"; 
	/*
	 *  Comm Send Status
	 */
	public  static final int 		SEND_STATUS_WAIT       	 	= 0x401;
	/**
	 * Send status codes continue upward from SEND_STATUS_WAIT, one per outcome of a send.
	 */
	public  static final int 		SEND_STATUS_WORKING	  		= 0x402;	
	public  static final int 		SEND_STATUS_OK 				= 0x403;
	public  static final int 		SEND_STATUS_ERROR 			= 0x404;
	public  static final int 		SEND_STATUS_TIMEOUT	 	   	= 0x405;
	public  static final int 		SEND_STATUS_ETC 			= 0x406;	
	public  static final int 		SEND_STATUS_CAPTURE_OK  	= 0x407;	


	
	// Time setting
	public  static final int		SEND_WAIT_CNT   					= 300; 	
	public  static final long		SEND_WAIT_TIME   					= 5; 	
	public  static final int		CONNECTION_REQUEST_DELAY			= 3000; 	
	
}
