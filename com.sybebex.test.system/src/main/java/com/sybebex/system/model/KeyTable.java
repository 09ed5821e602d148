/*
 * Static lookup tables that pair a key name with a code string. Each row is a two-element array
 * with the name in column 0 and the code in column 1, so a caller scans rows and compares column
 * 0. One name can carry different codes in different tables, and one code can stand for different
 * names, so a code only has meaning together with its table. AT_CMD_KEY_LIST uses one- or
 * two-digit codes and spells some names differently, such as KEY_SIDE_UP against KEY_SIDEUP. It
 * also gives "22" to both KEY_SIDE_UP and KEY_UP, so a reverse lookup by code returns whichever of
 * the two it meets first.
 */
package com.sybebex.system.model;

/**
 * Holds no instance state. Every member is a public static array read as KeyTable.NAME, so a
 * change to a row is seen by every later reader.
 */
public class KeyTable 
{
	/**
	 * Shares KEY_NONE and KEY_INVALID with CTRL_KEY_LIST under the same codes. Codes 0002 to 0004
	 * here go to power names, while CTRL_KEY_LIST gives those codes to KEY_EXT_POWER_ON,
	 * KEY_EXT_POWER_OFF and KEY_ON_HOOK.
	 */
	public static String[][] ETC_KEY_LIST = 
	{
		{ "KEY_NONE" 		, "0000" },
		{ "KEY_INVALID" 	, "0001" },
		{ "KEY_POWER_ON" 	, "0002" },
		{ "KEY_POWER_OFF" 	, "0003" },
		{ "KEY_POWER" 		, "0004" },
	};
	
	/**
	 * The last six rows, KEY_MENU through KEY_REDIAL, appear again in SOFT_KEY_LIST with the same
	 * codes. Editing one of those codes here does not change the copy there.
	 */
	public static String[][] MAIN_CTRL_KEY_LIST = 
	{
		{ "KEY_SEND" 		, "04C7" },
		{ "KEY_END" 		, "00D4" },
		{ "KEY_SIDEUP" 		, "00D5" },
		{ "KEY_SIDEDOWN" 	, "00D6" },
		{ "KEY_MENU" 		, "04D0" },
		{ "KEY_OK" 			, "04D1" },
		{ "KEY_CLEAR" 		, "0008" },
		{ "KEY_CANCEL" 		, "0009" },
		{ "KEY_RECALL" 		, "0005" },
		{ "KEY_REDIAL" 		, "0007" },
	};
	
	/**
	 * Starts with five soft-key names and then repeats the six shared rows of MAIN_CTRL_KEY_LIST.
	 * A search that runs through both tables meets those names twice, with equal codes.
	 */
	public static String[][] SOFT_KEY_LIST = 
	{
		{ "KEY_LEFTEASY" 		, "04CA" },
		{ "KEY_RIGHTEASY" 		, "04CB" },
		{ "KEY_MIDEASY" 		, "04CC" },
		{ "KEY_MIDLEFT_EASY" 	, "04CD" },
		{ "KEY_MIDRIGHT_EASY" 	, "04CE" },
		{ "KEY_MENU" 			, "04D0" },
		{ "KEY_OK" 				, "04D1" },
		{ "KEY_CLEAR" 			, "0008" },
		{ "KEY_CANCEL" 			, "0009" },
		{ "KEY_RECALL" 			, "0005" },
		{ "KEY_REDIAL" 			, "0007" },
	};
	
	/**
	 * Four button names with codes 05CA to 05CD. The names differ from the KEY_SOFTBUTTON rows of
	 * TEMPORARY_KEY_LIST, so matching by name does not link the two tables.
	 */
	public static String[][] SOFT_KEYS_FOR_TOUCH_LIST = 
	{
		{ "KEY_BUTTON1" 	, "05CA" },
		{ "KEY_BUTTON2" 	, "05CB" },
		{ "KEY_BUTTON3" 	, "05CC" },
		{ "KEY_BUTTON4" 	, "05CD" },
	};
	
	/**
	 * Unlike the other tables, column 1 here holds another name string, such as VK_HP_BUTTON1,
	 * rather than a four-character code. A caller that expects a code gets a name from these rows.
	 */
	public static String[][] TEMPORARY_KEY_LIST = 
	{
		{ "KEY_SOFTBUTTON1" , 	"VK_HP_BUTTON1" },
		{ "KEY_SOFTBUTTON2" , 	"VK_HP_BUTTON2" },
		{ "KEY_SOFTBUTTON3" , 	"VK_HP_BUTTON3" },
		{ "KEY_SOFTBUTTON4" , 	"VK_HP_BUTTON4" },
	};

	/**
	 * The KEY_INTERNET row here gives 045F, while VK_KEY_LIST gives 0467 and CTRL_KEY_LIST gives
	 * 0013 for the same name. A name lookup's result therefore depends on which table is searched
	 * first. KEY_CAMERA and KEY_SWITCH also appear in AT_CMD_KEY_LIST with different codes.
	 */
	public static String[][] HOT_KEY_LIST = 
	{
			{ "KEY_REJECT" 				, "0450" },
			{ "KEY_SWITCH" 				, "0451" },
			{ "KEY_HOME" 				, "0458" },
			{ "KEY_MSG" 				, "045A" },
			{ "KEY_EARSWITCH" 			, "045B" },
			{ "KEY_COMMERCE" 			, "045C" },
			{ "KEY_VCALL" 				, "045D" },
			{ "KEY_CAMERA" 				, "045E" },
			{ "KEY_INTERNET" 			, "045F" },
			{ "KEY_MP3" 				, "0460" },
			{ "KEY_MP3_BACKWARD" 		, "0461" },
			{ "KEY_MP3_PLAY" 			, "0462" },
			{ "KEY_MP3_FORWARD" 		, "0463" },
			{ "KEY_TV" 					, "0464" },
			{ "KEY_HOT_BUTTON1" 		, "0465" },
			{ "KEY_HOT_BUTTON2" 		, "0466" },
			{ "KEY_MP3_VIDEO_PLAY" 		, "0470" },
			{ "KEY_MP3_VIDEO_OFF" 		, "0471" },
			{ "KEY_MP3_VIDEO_REW" 		, "0472" },
			{ "KEY_MP3_VIDEO_STOP" 		, "0473" },
			{ "KEY_MP3_VIDEO_RECORD" 	, "0474" },
			{ "KEY_MP3_VIDEO_PAUSE" 	, "0475" },
			{ "KEY_MP3_VIDEO_RESUME" 	, "0476" },
			{ "KEY_MP3_VIDEO_ON_DEMAND" , "0477" },
			{ "KEY_CAMERA_ZOOM_IN" 		, "0490" },
			{ "KEY_CAMERA_ZOOM_OUT" 	, "0491" },
			{ "KEY_CAMERA_SHUTTER" 		, "0492" },
			{ "KEY_CAMERA_HALF_SHUTTER" , "0493" },
			{ "KEY_TOUCH_WAKEUP" 		, "0494" },
			{ "KEY_HOLD" 				, "0495" },
			{ "KEY_CAMERA_MODE" 		, "0496" },
			{ "KEY_CUBE" 				, "0497" },
			{ "KEY_SPORTS" 				, "0498" },
			{ "KEY_CAMERA_PWR" 			, "0499" },
			{ "KEY_PROJCTOR" 			, "049A" },
	};
	
	/**
	 * Twelve rows whose codes rise from 0500 to 050B in row order. No name in this table appears
	 * in any other table of the class.
	 */
	public static String[][] GAME_KEY_LIST = 
	{
			{ "KEY_G1" 		, "0500" },
			{ "KEY_G2" 		, "0501" },
			{ "KEY_G3" 		, "0502" },
			{ "KEY_G4" 		, "0503" },
			{ "KEY_L_UP" 	, "0504" },
			{ "KEY_L_DOWN" 	, "0505" },
			{ "KEY_L_LEFT" 	, "0506" },
			{ "KEY_L_RIGHT" , "0507" },
			{ "KEY_R_UP" 	, "0508" },
			{ "KEY_R_DOWN" 	, "0509" },
			{ "KEY_R_LEFT" 	, "050A" },
			{ "KEY_R_RIGHT" , "050B" },
	};
	
	/**
	 * Holds digits, letters, symbols and navigation keys. KEY_0 to KEY_9, KEY_ASTERISK, KEY_SHARP,
	 * KEY_LEFT, KEY_UP, KEY_DOWN and KEY_RIGHT also appear in AT_CMD_KEY_LIST with short codes, so
	 * the two tables give different codes for each of these names.
	 */
	public static String[][] VK_KEY_LIST = 
	{			
			{ "KEY_0" 					, "0030" },
			{ "KEY_1" 					, "0031" },
			{ "KEY_2" 					, "0032" },
			{ "KEY_3" 					, "0033" },
			{ "KEY_4" 					, "0034" },
			{ "KEY_5" 					, "0035" },
			{ "KEY_6" 					, "0036" },
			{ "KEY_7" 					, "0037" },
			{ "KEY_8" 					, "0038" },
			{ "KEY_9" 					, "0039" },
			{ "KEY_10" 					, "003A" },
			{ "KEY_11" 					, "003B" },
			{ "KEY_12" 					, "003C" },
			{ "KEY_ASTERISK" 			, "002A" },
			{ "KEY_PLUS" 				, "002B" },
			{ "KEY_SHARP" 				, "0023" },
			{ "KEY_WHEEL_CW" 			, "00BF" },
			{ "KEY_WHEEL_CCW" 			, "00C0" },
			{ "KEY_LEFT" 				, "00C1" },
			{ "KEY_UP" 					, "00C2" },
			{ "KEY_DOWN" 				, "00C3" },
			{ "KEY_RIGHT" 				, "00C4" },
			{ "KEY_WINDOWDRAW" 			, "00C5" },
			{ "KEY_COMPOSITION_END"		, "00C6" },
			{ "KEY_MEA_KEY1" 			, "00D1" },
			{ "KEY_QWERTY_TONE" 		, "00E1" },
			{ "KEY_HQ_THAI_01" 			, "00E2" },
			{ "KEY_HQ_THAI_02" 			, "00E3" },
			{ "KEY_HQ_LANG_CHANGE" 		, "00E4" },
			{ "KEY_CHAR_SYM1" 			, "00E5" },
			{ "KEY_CHAR_SYM2" 			, "00E6" },
			{ "KEY_CHAR_SYM3" 			, "00E7" },
			{ "KEY_CHAR_SYM4" 			, "00E8" },
			{ "KEY_CHAR_SYM5" 			, "00E9" },
			{ "KEY_CHAR_SYM6" 			, "00EA" },
			{ "KEY_CHAR_SYM7" 			, "00EB" },
			{ "KEY_CHAR_SYM8" 			, "00EC" },
			{ "KEY_CHAR_SYM9" 			, "00ED" },
			{ "KEY_CHAR_SYMA" 			, "00EE" },
			{ "KEY_CHAR_SYMB" 			, "00EF" },
			{ "KEY_CHAR_SYMC" 			, "00F0" },
			{ "KEY_CHAR_SYMD" 			, "00F1" },
			{ "KEY_CHAR_SYME" 			, "00F2" },
			{ "KEY_CHAR_SYMF" 			, "00F3" },
			{ "KEY_A" 					, "0041" },
			{ "KEY_B" 					, "0042" },
			{ "KEY_C" 					, "0043" },
			{ "KEY_D" 					, "0044" },
			{ "KEY_E" 					, "0045" },
			{ "KEY_F" 					, "0046" },
			{ "KEY_G" 					, "0047" },
			{ "KEY_H" 					, "0048" },
			{ "KEY_I" 					, "0049" },
			{ "KEY_J" 					, "004A" },
			{ "KEY_K" 					, "004B" },
			{ "KEY_L" 					, "004C" },
			{ "KEY_M" 					, "004D" },
			{ "KEY_N" 					, "004E" },
			{ "KEY_O" 					, "004F" },
			{ "KEY_P" 					, "0050" },
			{ "KEY_Q" 					, "0051" },
			{ "KEY_R" 					, "0052" },
			{ "KEY_S" 					, "0053" },
			{ "KEY_T" 					, "0054" },
			{ "KEY_U" 					, "0055" },
			{ "KEY_V" 					, "0056" },
			{ "KEY_W" 					, "0057" },
			{ "KEY_X" 					, "0058" },
			{ "KEY_Y" 					, "0059" },
			{ "KEY_Z" 					, "005A" },
			{ "KEY_SPACE" 				, "0020" },
			{ "KEY_APOSTROPHE" 			, "0027" },
			{ "KEY_AUTODIAL" 			, "005B" },
			{ "KEY_QUESTION" 			, "005C" },
			{ "KEY_CAPSLOCK" 			, "00C7" },
			{ "KEY_FN" 					, "00C8" },
			{ "KEY_ALT" 				, "00C9" },
			{ "KEY_ENTER" 				, "00CA" },
			{ "KEY_POINT" 				, "00CB" },
			{ "KEY_BACKSPACE" 			, "00CC" },
			{ "KEY_MAIL" 				, "00CD" },
			{ "KEY_INTERNET" 			, "0467" },
			{ "KEY_SYM" 				, "00CE" },
			{ "KEY_COMMA" 				, "00CF" },
			{ "KEY_NUM_LOCK" 			, "04CF" },
	};
	
	/**
	 * Its codes overlap other tables' codes under different names. For example, 0008 is
	 * KEY_HFK_OFF here but KEY_CLEAR in MAIN_CTRL_KEY_LIST and SOFT_KEY_LIST, so a code read from
	 * this table matches only this table's names.
	 */
	public static String[][] CTRL_KEY_LIST = 
	{
			{ "KEY_NONE" 			, "0000" },
			{ "KEY_INVALID" 		, "0001" },
			{ "KEY_EXT_POWER_ON" 	, "0002" },
			{ "KEY_EXT_POWER_OFF" 	, "0003" },
			{ "KEY_ON_HOOK" 		, "0004" },
			{ "KEY_OFF_HOOK" 		, "0005" },
			{ "KEY_BATT_LOW" 		, "0006" },
			{ "KEY_HFK_ON" 			, "0007" },
			{ "KEY_HFK_OFF" 		, "0008" },
			{ "KEY_FLIP" 			, "0009" },
			{ "KEY_FLIP_OPEN" 		, "000A" },
			{ "KEY_FLIP_CLOSE" 		, "000B" },
			{ "KEY_LOCK" 			, "000C" },
			{ "KEY_UNLOCK" 			, "000D" },
			{ "KEY_EARPHONE" 		, "000E" },
			{ "KEY_MUTE" 			, "000F" },
			{ "KEY_VIB" 			, "0010" },
			{ "KEY_AUTO_ANS" 		, "0011" },
			{ "KEY_VOICE_MENO" 		, "0012" },
			{ "KEY_INTERNET" 		, "0013" },
			{ "KEY_PHONEBOOK" 		, "0014" },
			{ "KEY_SMS" 			, "0015" },
			{ "KEY_ROTATE_H" 		, "0016" },
			{ "KEY_ROTATE_V" 		, "0017" },
			{ "KEY_SLIDE" 			, "0018" },
			{ "KEY_ROTATE_180" 		, "0019" },
			{ "KEY_ROTATE_270" 		, "0020" },
	};

	// extension data
	public static String[][] AT_CMD_KEY_LIST = 
	{
		{ "KEY_SIDE_UP"		, "22" },
		{ "KEY_SIDE_DOWN"	, "23" },
		{ "KEY_OK"			, "27" },				
		{ "KEY_CLEAR"		, "15" },				
		{ "KEY_CAMERA"		, "26" },
		{ "KEY_SWITCH"		, "31" },
		{ "KEY_0"			, "10" },
		{ "KEY_1"			, "1" },
		{ "KEY_2"			, "2" },
		{ "KEY_3"			, "3" },
		{ "KEY_4"			, "4" },
		{ "KEY_5"			, "5" },
		{ "KEY_6"			, "6" },
		{ "KEY_7"			, "7" },
		{ "KEY_8"			, "8" },
		{ "KEY_9"			, "9" },
		{ "KEY_ASTERISK"	, "14" },
		{ "KEY_SHARP"		, "13" },
		{ "KEY_LEFT"		, "24" },
		{ "KEY_UP"			, "22" },
		{ "KEY_DOWN"		, "20" },
		{ "KEY_RIGHT"		, "25" },
		{ "KEY_SEND"		, "11" },
		{ "KEY_END"			, "12" },
		{ "KEY_POWER"		, "33" }
	};
}
