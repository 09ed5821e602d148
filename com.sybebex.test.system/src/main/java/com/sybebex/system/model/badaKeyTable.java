/*
 * Static lookup tables of key names for key conversion. Each conversion row is a three-string
 * array holding a key name and two numeric strings, the navigation table pairs one key name with
 * another, and AT_CMD_KEY_LIST is built from rows of the two conversion tables picked by position.
 * Because that list holds references to the same row arrays, editing a row through either table
 * shows in both. Static fields initialize in textual order, so the source tables must stay
 * declared above AT_CMD_KEY_LIST.
 */
package com.sybebex.system.model;

public class badaKeyTable {

	/**
	 * Row positions matter: AT_CMD_KEY_LIST picks rows from this table by index, so inserting,
	 * removing or reordering rows here changes which keys it holds. Lookups by key name have to
	 * scan the rows.
	 */
	public static String[][] QWERTY_TARGET_SIMUL_CONVERSION_LIST = {
		{"KEY_Q",				"1",		"49"},
		{"KEY_W",				"2",		"50"},
		{"KEY_E",				"3",		"51"},
		{"KEY_R",				"4",		"52"},
		{"KEY_T",				"5",		"53"},
		{"KEY_Y",				"6",		"54"},
		{"KEY_U",				"7",		"55"},
		{"KEY_I",				"8",		"56"},
		{"KEY_O",				"9",		"57"},
		{"KEY_P",				"10",		"48"},
		{"KEY_BACKSPACE",		"15",		"8" },
	
		{"KEY_A",				"65",		"65"},
		{"KEY_S",				"83",		"83"},
		{"KEY_D",				"13",		"35"},
		{"KEY_F",				"70",		"70"},
		{"KEY_G",				"71",		"71"},
		{"KEY_H",				"72",		"72"},
		{"KEY_J",				"74",		"74"},
		{"KEY_K",				"14",		"42"},
		{"KEY_L",				"76",		"76"},
		{"KEY_COMMA",			"103",		"207"},
		{"KEY_ENTER",			"100",		"202"},
	
		
		{"KEY_CAPSLOCK",		"109",		"199"},
		{"KEY_Z",				"90",		"43"},
		{"KEY_X",				"88",		"88"},
		{"KEY_C",				"67",		"67"},
		{"KEY_V",				"86",		"86"},
		{"KEY_B",				"66",		"66"},
		{"KEY_N",				"78",		"78"},
		{"KEY_M",				"77",		"77"},
		{"KEY_QUESTION",		"106",		"92"},
		{"KEY_UP",				"18",		"194"},
		
	
		{"KEY_OK",				"27",		"1233"},
		{"KEY_ALT",				"99",		"200"},
		{"KEY_SYM",				"105",		"206"},
		{"KEY_EMAIL",			"107",		"205"},
		{"KEY_INTERNET",		"108",		"1127"},
	
		{"KEY_SPACE",			"97",		"32"},
		{"KEY_DOT",				"101",		"203"},
	
		
		{"KEY_LEFT",			"24",		"193"},
		{"KEY_DOWN",			"20",		"195"},
		{"KEY_RIGHT",			"25",		"196"}
	};
		
	/**
	 * Each direction maps to the next one clockwise, so UP becomes RIGHT, RIGHT becomes DOWN, DOWN
	 * becomes LEFT and LEFT becomes UP; applying it four times returns the original key.
	 */
	public static String[][] QWERTY_TARGET_NAVI_CONVERSION = {	
		{"KEY_UP", "KEY_RIGHT"},
		{"KEY_RIGHT","KEY_DOWN"},
		{"KEY_DOWN","KEY_LEFT"},
		{"KEY_LEFT","KEY_UP"}
	};
		
	/**
	 * Also indexed by position from AT_CMD_KEY_LIST, which takes rows 0 to 6 and leaves out the
	 * last row, KEY_SWITCH.
	 */
	public static String[][] ETC_TARGET_SIMUL_CONVERSION_LIST = {
		{"KEY_CAMERA",			"26",		"1118"},
		{"KEY_CLEAR",			"15",		"15"},		//backSpace
		{"KEY_END",				"12",		"212"},
		{"KEY_POWER",			"33",		"33"},
		{"KEY_SEND",			"11",		"1223"},
		{"KEY_SIDE_UP",			"22",		"213"},
		{"KEY_SIDE_DOWN",		"23",		"214"},
		{"KEY_SWITCH",			"31",		"1105"}
	};
	
	
	/**
	 * Holds 49 rows: the first seven conversion rows, then all 42 QWERTY rows, each once. Q
	 * through P keep their order, and the remaining rows follow in a different order. For example,
	 * entry 7 is the KEY_Q row and entry 17 is the KEY_A row at QWERTY index 11.
	 */
	public static String[][]  AT_CMD_KEY_LIST = {
		ETC_TARGET_SIMUL_CONVERSION_LIST[0],
		ETC_TARGET_SIMUL_CONVERSION_LIST[1],
		ETC_TARGET_SIMUL_CONVERSION_LIST[2],	
		ETC_TARGET_SIMUL_CONVERSION_LIST[3],	
		ETC_TARGET_SIMUL_CONVERSION_LIST[4],	
		ETC_TARGET_SIMUL_CONVERSION_LIST[5],	
		ETC_TARGET_SIMUL_CONVERSION_LIST[6],		
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[0],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[1],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[2],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[3],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[4],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[5],
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[6],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[7],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[8],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[9],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[11],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[27],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[25],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[13],
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[14],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[15],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[16],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[17],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[18],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[19],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[29],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[28],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[12],
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[26],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[24],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[23],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[33],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[10],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[20],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[22],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[38],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[35],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[21],
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[36],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[32],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[30],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[37],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[34],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[39],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[31],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[40],	
		QWERTY_TARGET_SIMUL_CONVERSION_LIST[41]
		
	};
};
