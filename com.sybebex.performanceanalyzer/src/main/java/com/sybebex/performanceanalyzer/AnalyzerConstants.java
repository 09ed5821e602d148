/*
 * Central store of string, path and numeric constants shared by the analyzer: separators used to
 * build and split command and data lines, date patterns, file extensions, default directories,
 * view names, trace header indexes, message codes and graph type names. The class has only static
 * members and a private constructor, so it is never instantiated. The directory paths are computed
 * once, when the class is first initialized, from
 * AnalyzerUtil.getDefaultPerformanceAnalyzerRoot(). Later changes to that root are not reflected,
 * and an exception thrown there surfaces as an ExceptionInInitializerError on first use of any
 * field here.
 */
package com.sybebex.performanceanalyzer;

import java.io.File;

import com.sybebex.performanceanalyzer.utils.AnalyzerUtil;

public class AnalyzerConstants {

	// general string constants
	public static final String EMPTY = "";
	public static final String SPACE = " ";
	public static final String SLASH = "/";
	public static final String BSLASH = "\\";
	/**
	 * CMD_SPLIT is the literal pipe used when building lines, while CMD_SPLIT_READ escapes it for
	 * String.split. An unescaped "|" is an empty regex alternation that would split between every
	 * character; CMD_SPLIT_DOT escapes the dot for the same reason.
	 */
	public static final String CMD_SPLIT = "|";
	public static final String CMD_SPLIT_READ = "\\|";
	public static final String CMD_SPLIT_DOT = "\\.";
	public static final String NEXT_LINE = "\n";
	public static final String DOT = ".";
	public static final String COMMA = ",";
	public static final String COLON = ":";
	public static final String SEMICOLON = ";";
	public static final String DASH = "-";
	public static final String UNDERBAR = "_";
	public static final String OPEN_BRACKET = "(";
	public static final String CLOSE_BRACKET = ")";
	public static final String OPEN_SQUARE_BRACKET = "[";
	public static final String CLOSE_SQUARE_BRACKET = "]";
	public static final String TILDE_SPACE = " ~ ";
	public static final String ELLIPSIS = "...";
	public static final String ELLIPSIS_SPACE = " ...";
	public static final String ZERO = "0";

	// default save file format
	public static final String DEFAULT_FORMAT_DATETIME = "yyyy-MM-dd kk:mm:ss.S";

	// log file format
	public static final String FORMAT_LOG_DATETIME = "yyyy/MM/dd/HH:mm:ss.S";

	// file extensions
	public static final String EXTENSION_MONITOR = ".monitor";
	public static final String EXTENSION_JPG_IMAGE = ".jpg";
	public static final String EXTENSION_LOG = ".log";
	public static final String EXTENSION_TEXT = ".txt";
	/**
	 * Prefixes the log extension with a wildcard, giving "*.log" for use as a file-name filter
	 * pattern.
	 */
	public static final String EXTENSION_FILTER_LOG = "*" + EXTENSION_LOG;

	public static final String TEMP_SAVE_FILE_NAME = "trace.temp";

	/**
	 * Blocks instantiation; every member is accessed statically.
	 */
	private AnalyzerConstants() {
		// private constructor
	}

	// Meaning of name type
	public enum NameType {
		PROJECT, TRACE
	}

	// Directories
	public static final String DIR_NAME_TOOLS = "Tools";
	public static final String TOOLS_PERFORMANCEANALYZER_DIR_NAME = "PerformanceAnalyzer";
	/**
	 * Joined with the platform separator: a root R gives R/Tools/PerformanceAnalyzer where the
	 * separator is "/". It must stay declared above the paths built from it, because Java rejects
	 * a static initializer that reads a later static field by simple name.
	 */
	public static final String DEFAULT_DIR_PATH_PERFORMANCEANALYZER = AnalyzerUtil.getDefaultPerformanceAnalyzerRoot()
			+ File.separator + DIR_NAME_TOOLS + File.separator
			+ TOOLS_PERFORMANCEANALYZER_DIR_NAME;

	public static final String PREFERENCE_PATH_MONITORS = "preference monitors path";

	public static final String MONITORS_DIR_NAME = "Monitors";
	/**
	 * Adds the Monitors folder under the analyzer directory computed above.
	 */
	public static final String DEFAULT_DIR_PATH_MONITORS = DEFAULT_DIR_PATH_PERFORMANCEANALYZER
			+ File.separator + MONITORS_DIR_NAME;

	public static final String PREFERENCE_PATH_LOG = "preference log path";
	/**
	 * Logs default to the analyzer directory itself, with no subfolder.
	 */
	public static final String DEFAULT_DIR_PATH_LOG = DEFAULT_DIR_PATH_PERFORMANCEANALYZER;

	// UI names
	public static final String EVENTSVIEWNAME = "events";
	public static final String SUMMARYVIEWNAME = "summary";
	public static final String WARNINGVIEWNAME = "warning";
	public static final String GRAPHVIEWNAME = "graph";

	// trace file contents
	public static final String CLASS_STATIC = "Static";
	public static final String TRACE_NAME = "trace";
	public static final String CLASS = "class";
	public static final String FILE_SCHEME = "file";
	public static final String SAVED_LOCATION_ATTR = "OUTSIDE_LOCATION";
	/**
	 * Because of the escapes in the literal, the set holds a single backslash and a double quote,
	 * alongside the dash, brackets and other punctuation.
	 */
	public static final String ILLEGAL_FILE_CHARS =
			"/\\:<>?*|\"!@#$%^&(){}[];'~`+=-";
	public static final String DEFAULT_TRACE_FILE_NAME = "trace";

	public static final String IMAGE_DIR_NAME = "img";

	// monitor types
	public static final String MONITOR_TYPE_MEMORY = "memory";
	public static final String MONITOR_TYPE_IMAGE = "image";

	/**
	 * Header field positions run from 0 through 8 with no gaps, so TRACE_HEADER_MONITOR is the
	 * highest index.
	 */
	public static final int TRACE_HEADER_PROJECT = 0;
	public static final int TRACE_HEADER_DESCRIPTION = 1;
	public static final int TRACE_HEADER_DEVICE = 2;
	public static final int TRACE_HEADER_APP_LOCATION = 3;
	public static final int TRACE_HEADER_APP_ID = 4;
	public static final int TRACE_HEADER_APP_NAME = 5;
	public static final int TRACE_HEADER_APP_TIME = 6;
	public static final int TRACE_HEADER_SIZE = 7;
	public static final int TRACE_HEADER_MONITOR = 8;

	/**
	 * MINIMUM_SPLITED_DATA_SIZE of 5 is one more than the highest column index used here (4), so a
	 * split row with at least 5 elements can be read at both MONITOR_ID_COLUMN and
	 * START_TIME_COLUMN without going out of bounds.
	 */
	public static final int MONITOR_ID_COLUMN = 4;
	public static final int START_TIME_COLUMN = 2;
	public static final int MINIMUM_SPLITED_DATA_SIZE = 5;
	public static final int EVENT_NUMBER_INDEX = 0;

	/**
	 * Together these allow 100 checks at an interval of 500, a total span of 50,000 in whatever
	 * unit the interval is measured in.
	 */
	public static final int LOG_CHECK_INTERVAL = 500;
	public static final int LOG_CHECK_COUNT = 100;

	public static final String MEMORY_FREE_THREAD = "memory free thread";

	// token separating data values
	public static final String DATA_PARSING_TOKEN = "`,";

	/**
	 * Built from the same root as the other paths; the name carries no extension.
	 */
	public static final String ERROR_IMAGE_PATH = DEFAULT_DIR_PATH_PERFORMANCEANALYZER
			+ File.separator + "default" + File.separator + "noImage";

	// toolbar tooltip
	public static String EDIT_MONITOR_SET = "Edit Monitor Set";

	// perspective id
	public static final String PERSPECTIVE_PERFORMANCE_ANALYZER =
			"com.sybebex.performanceanalyzer.perspective";

	/**
	 * The simulator code (5) is declared after the broker code (6), so declaration order does not
	 * follow numeric order.
	 */
	public static final int OSP_MSG_IN_HOST_DEBUG = 0;
	public static final int OSP_MSG_IN_HOST_TRACE = 1;
	public static final int OSP_MSG_IN_TARGET_DEBUG = 2;
	public static final int OSP_MSG_IN_TARGET_TRACE = 3;
	public static final int OSP_MSG_IN_OUT_HAT = 4;
	public static final int OSP_MSG_OUT_IDE_FROM_BROKER = 6;
	public static final int OSP_MSG_OUT_IDE_FROM_SIMULATOR = 5;
	/**
	 * These codes reuse values from the group above (1 and 2), so a code is only meaningful
	 * together with the group it belongs to.
	 */
	public static final int BADA_MSG_IN_BROKER_TRANSFER = 1;
	public static final int BADA_MSG_IN_BROKER_DEBUGGING = 2;
	public static final int BADA_MSG_IN_BROKER_INFORMATION = 9;
	public static final int BADA_MSG_BROKER_INFORMATION_VERSION = 10;

	public static final String BADA_PHONE_STATUS_OFF = "PHONESTATUS:OFF";
	public static final String BADA_PHONE_STATUS_00 = "PHONESTATUS:00";
	public static final String BADA_PHONE_STATUS_04 = "PHONESTATUS:04";
	public static final String BADA_PHONE_STATUS_GDB =
			"PHONESTATUS:ENABLE_GDB";

	public static final String BADA_BROKER_VERSION = "bada Broker ";
	public static final String BROKER_FILE_NAME = "Broker.exe";
	public static final String DOF_FILE_NAME = "Script.d.dof";

	public static final String DTRACE_FILE_NAME = "dtrace.exe";
	public static final String TARGET_APP_LOCATION = "/Osp/Applications/";

	public static final String EMULATOR = "Emulator";
	public static final String TARGET = "Target";

	public static final String BADA_PHONE_SHUTDOWN = "BADA_PHONE_SHUTDOWN";

	/**
	 * Both commands follow the pipe-separated layout that CMD_SPLIT builds, and end in the newline
	 * held by NEXT_LINE.
	 */
	public static final String DIAGMGR_TRACE_ON = "0|2|MID_DIAGMGR,0xff\n";
	public static final String PROCESSMGR_TRACE_ON = "0|2|MID_PROCESSMGR,0xff\n";

	public static final String PERFORMANCEANALYZER_MSG_COMMAND = "SM_CMD:";
	public static final String ERROR_SUCCESS = "0x0";
	public static final String ERROR_FAIL = "0xff";
	/**
	 * Eight zero characters.
	 */
	public static final String LOG_NUM_ZERO = "00000000";

	/**
	 * A space, a comma, a space and a comma, in that order.
	 */
	public static final String NO_APP_LIST_AVAILABLE = " , ,";
	public static final String TARGET_LOG_PREFIX = "__sm_out_";

	public static final int TARGET_DIAG_KIND_DIAG = 0;

	/**
	 * Codes run consecutively from 3 to 36. Each request is followed by its reply one higher:
	 * connect 3 and connected 4, start 5 and started 6, get-app-list 11 and app-list 12, move 27
	 * and move result 28.
	 */
	public static final int PERFORMANCEANALYZER_MSG_CONNECT = 3;
	public static final int PERFORMANCEANALYZER_MSG_CONNECTED = 4;
	public static final int PERFORMANCEANALYZER_MSG_START_TRACE = 5;
	public static final int PERFORMANCEANALYZER_MSG_TRACE_STARTED = 6;
	public static final int PERFORMANCEANALYZER_MSG_STOP_TRACE = 7;
	public static final int PERFORMANCEANALYZER_MSG_TRACE_STOPPED = 8;
	public static final int PERFORMANCEANALYZER_MSG_DISCONNECT = 9;
	public static final int PERFORMANCEANALYZER_MSG_DISCONNECTED = 10;
	public static final int PERFORMANCEANALYZER_MSG_GET_APPLIST = 11;
	public static final int PERFORMANCEANALYZER_MSG_APPLIST = 12;
	public static final int PERFORMANCEANALYZER_MSG_SEND = 13;
	public static final int PERFORMANCEANALYZER_MSG_SEND_RESULT = 14;
	public static final int PERFORMANCEANALYZER_MSG_RECV = 15;
	public static final int PERFORMANCEANALYZER_MSG_RECV_RESULT = 16;
	public static final int PERFORMANCEANALYZER_MSG_ALIVE = 17;
	public static final int PERFORMANCEANALYZER_MSG_RUNNING = 18;
	public static final int PERFORMANCEANALYZER_MSG_CONNECTION_LOST = 19;
	public static final int PERFORMANCEANALYZER_MSG_APP_EXIT = 20;
	public static final int PERFORMANCEANALYZER_MSG_GET_ROOT_PATH = 21;
	public static final int PERFORMANCEANALYZER_MSG_ROOT_PATH = 22;
	public static final int PERFORMANCEANALYZER_MSG_LOG_FILE_RECV_DONE = 23;
	public static final int PERFORMANCEANALYZER_MSG_LOG_FILE_SIZE_ALARM = 24;
	public static final int PERFORMANCEANALYZER_MSG_SNAPSHOT_TAKEN = 25;
	public static final int PERFORMANCEANALYZER_MSG_ABORTED = 26;
	public static final int PERFORMANCEANALYZER_MSG_MOVE_FILE = 27;
	public static final int PERFORMANCEANALYZER_MSG_MOVE_FILE_RESULT = 28;
	public static final int PERFORMANCEANALYZER_MSG_TRANSFER_FILE_ACK = 29;
	public static final int PERFORMANCEANALYZER_MSG_TRANSFER_FILE_DELETE_ACK =
			30;
	public static final int PERFORMANCEANALYZER_MSG_SEND_FILE_START = 31;
	public static final int PERFORMANCEANALYZER_MSG_SEND_FILE_TRANSFER = 32;
	public static final int PERFORMANCEANALYZER_MSG_RECEIVE_FILE_START = 33;
	public static final int PERFORMANCEANALYZER_MSG_RECEIVE_FILE_TRANSFER = 34;
	public static final int PERFORMANCEANALYZER_MSG_SOCKET_OPEN = 35;
	public static final int PERFORMANCEANALYZER_MSG_FILE_DOWNLOAD_ERROR = 36;

	/**
	 * NONE is 0, the default value of an uninitialized int field, so a record state that has never
	 * been set reads as NONE.
	 */
	public static final int PERFORMANCEANALYZER_RECORD_NONE = 0;
	public static final int PERFORMANCEANALYZER_RECORD_START = 1;
	public static final int PERFORMANCEANALYZER_RECORD_STOP = 2;

	public static final String TASKLIST = "tasklist";
	public static final String MONITORS_COMBO = "Monitors";

	public static final String GRAPH_TYPE_BAR = "BAR";
	public static final String GRAPH_TYPE_LINE = "LINE";
	public static final String GRAPH_TYPE_AREA = "AREA";
	public static final String GRAPH_TYPE_INTERVAL = "INTERVAL";
	public static final String GRAPH_TYPE_INTERVAL_OBJ = "INTERVAL_OBJ";
	public static final String GRAPH_TYPE_NOTIFY = "NOTIFY";

	public static final String TAHOMA_FONT = "Tahoma";

	/**
	 * TIME already ends in a colon, so joining TIME, 120 and MS gives "Time:120ms".
	 */
	public static final String TIME = "Time:";
	public static final String MS = "ms";

	public static final String APP_TOTAL_USAGE = "App total usage";

}
