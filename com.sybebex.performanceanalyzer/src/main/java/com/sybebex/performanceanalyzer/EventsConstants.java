/*
 * Shared constants for the analyzer: fixed column positions in event rows, table and thumbnail
 * defaults, buffer and queue polling settings, object kind names, the operation keywords and type
 * codes that EventOperator reads from column configuration, display format types, and timing
 * defaults. Every member is public static final, so callers read them without an instance.
 */
package com.sybebex.performanceanalyzer;

/**
 * Constant values for events and operations.
 */

public class EventsConstants {

    /**
     * Fixed positions in every event row; EventOperator parses START_TIME_COLUMN and
     * END_TIME_COLUMN as long integers and computes live times as end minus start.
     */
    public static final int EVENTNAME_INDEX_COLUM = 1;
    public static final int START_TIME_COLUMN = 2;
    public static final int END_TIME_COLUMN = 3;

    public static final int DEFAULT_SELECT = 0;
    public static final int DEFAULT_THUMBNAIL_WIDTH = 30;
    public static final int DEFAULT_THUMBNAIL_HEIGHT = 50;
    public static final int DEFAULT_TABLE_ITEM_COUNT = 50;
    public static final boolean NORMAL_OPERATION = true;
    public static final boolean SELECT_OPERATION = false;

    public static final int TIME_START_COLUMN = 2;
    /**
     * NANO_TO_MILLI is the number of nanoseconds in a millisecond, used to divide nanosecond times
     * down to milliseconds.
     */
    public static final int NANO_TO_MILLI = 1000000;

    public static final int EVENT_NUMBER_INDEX = 0;
    public static final int EVENT_NUMBER_COLUMN = 1;

    public static final int BUFFER_CHECK_INTERVAL = 100;
    public static final int EVENTDATASET_QUEUE_CHECK_SIZE = 20;
    public static final int EVENTDATASET_QUEUE_CHECK_INTERVAL = 500;

    public static final String COLUMN_EVENTNAME = "Event Name";
    public static final String THUMBNAIL_MONITOR_ID = "Thumbnail";
    public static final String DEFAULT_IMAGE = "default image";
    public static final int DEFAULT_IMAGE_KEY = -1000;

    public static final String TAG_ENABLED = "true";
    public static final String DATABASE = "Database";
    public static final String DBSTATEMENT = "DbStatement";
    public static final String FILE = "File";
    public static final String DIRENTRY = "DirEntry";
    public static final String DIRENUMERATOR = "DirEnumerator";
    public static final String DIRECTORY = "Directory";
    public static final String SOCKET = "Socket";
    public static final String SECURESOCKET = "SecureSocket";

    /**
     * Keywords compared with the first entry of an Operation's op list in EventOperator.operation;
     * "=", "+", "-" and "*" match operators that its arithmetic chain evaluates.
     */
    public static final String OP_COUNT = "COUNT";
    public static final String OP_STATE = "STATE";
    public static final String OP_CHECK = "CHECK";
    public static final String OP_ERR = "ERR";
    public static final String OP_CALLER = "CALLER";
    public static final String OP_CALLEE = "CALLEE";
    public static final String OP_DUR = "DUR";
    public static final String OP_STR = "STR";
    public static final String OP_DUR_T = "DUR_T";
    public static final String OP_DUR_R = "DUR_R";
    public static final String OP_EQUAL = "=";
    public static final String OP_UNEQ = "!=";
    public static final String OP_LBIG = ">";
    public static final String OP_LBIG_EQ = ">=";
    public static final String OP_RBIG = "<";
    public static final String OP_RBIG_EQ = "<=";
    public static final String OP_PLUS = "+";
    public static final String OP_MINUS = "-";
    public static final String OP_MULTI = "*";

    /**
     * Input and target type codes: E selects the event row, S the summary object row, R the data
     * set's total row, and T the thread row of the event.
     */
    public static final String TYPE_EVENT = "E";
    public static final String TYPE_SUMMARY = "S";
    public static final String TYPE_TOTAL = "R";
    public static final String TYPE_THREAD = "T";
    public static final String TYPE_COLUMN = "C";

    public static final String TYPE_HEX = "hex";
    public static final String TYPE_STATIC = "Static";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_MS = "ms";
    public static final String TYPE_PERCENT = "%";
    public static final String TYPE_BYTE = "byte";
    public static final String TYPE_NUM = "num";
    public static final String TYPE_IMG = "img";

    public static final int DEFAULT_FIRST_PERIOD_TIME = 3000;
    public static final int DEFAULT_INTERVAL_TIME = 3000;
    public static final String DEFAULT_DATETIME_FORMAT = "yyyy/MM/dd/HH:mm:ss.S";

    public static final String ROOT = "Root";
    public static final String STATIC = "static";

    public static final int EVENT_DATA_TYPE_INT = 1;
    public static final int EVENT_DATA_TYPE_LONG = 2;
    public static final int EVENT_DATA_TYPE_STR = 3;
    public static final int EVENT_DATA_TYPE_DOUBLE = 4;
}
