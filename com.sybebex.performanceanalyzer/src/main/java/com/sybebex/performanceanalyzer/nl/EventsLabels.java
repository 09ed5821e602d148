package com.sybebex.performanceanalyzer.nl;

import org.eclipse.osgi.util.NLS;

/**
 * Labels for the events view: the platform result codes shown as E_ fields, the error-source
 * names, and the Column Set Manager window texts. All of them are filled by NLS from one
 * properties file. Each field name doubles as its properties key, so the E_ names, including oddly
 * spelled ones, must be kept character for character in the file. A field whose key is missing
 * receives the NLS missing-message placeholder, and a warning is logged. It does not stay null, so
 * a display built from these fields shows that placeholder rather than failing. A key present in
 * the file without a matching field is reported as unused and otherwise ignored. Adding a label
 * therefore takes both a new public static String here and a new key in the properties file. The
 * field order has no effect on loading.
 */
public class EventsLabels extends NLS
{
	/**
	 * Dotted base name of the properties file, resolved on the class path together with its locale
	 * variants. If the class or package is moved, this string and the file location must move with
	 * it, or every field ends up holding the placeholder text.
	 */
	private static final String BUNDLE_NAME = "com.sybebex.performanceanalyzer.nl.EventsLabels"; //$NON-NLS-1$


	/** Object */
	public static String OBJECT;
	/** Thread */
	public static String THREAD;
	/** Total */
	public static String TOTAL;

	/** The object address changed */
	public static String E_ADDRESS_CHANGED;
	/** The connection has already exist */
	public static String E_ALREADY_BOUND;
	/** Already connected */
	public static String E_ALREADY_CONNECTED;
	/** The file is already opened */
	public static String E_ALREADY_OPENED;
	/** Authentication failure */
	public static String E_AUTHENTICATION;
	/** Failed to handles the chunked transaction */
	public static String E_CHUNKED_TRANSACTION;
	/** The connection is busy */
	public static String E_CONNECTION_BUSY;
	/** Failed to create a connection */
	public static String E_CONNECTION_FAILED;
	/** Reset the connection */
	public static String E_CONNECTION_RESET;
	/** Data not found */
	public static String E_DATA_NOT_FOUND;
	/** Failed to access the DataBase */
	public static String E_DATABASE;
	/** Failed to decode the message */
	public static String E_DECODING_FAILED;
	/** The device is busy */
	public static String E_DEVICE_BUSY;
	/** Failed to access the device */
	public static String E_DEVICE_FAILED;
	/** The device is not compatible */
	public static String E_DEVICE_INCOMPATIBLE;
	/** The device is unavailable */
	public static String E_DEVICE_UNAVAILABLE;
	/** Cannot get or refresh DHCP(Dynamic Host Configuration Protocol) address */
	public static String E_DHCP;
	/** Failed to handle DNS(Domain Name System, that translates domain name into IP address) */
	public static String E_DNS;
	/** Host not found(DNS(Domain Name System) error) */
	public static String E_DNS_NOT_FOUND;
	/** Effects disabled */
	public static String E_EFFECTS_DISABLED;
	/** The message body is NULL */ 
	public static String E_EMPTY_BODY;
	/** Failed to encode the message */
	public static String E_ENCODING_FAILED;
	/** The end of the file */
	public static String E_END_OF_FILE;
    /** Failure */
	public static String E_FAILURE;
	/** Fixed Dialing mode */
	public static String E_FDN_MODE;
	/** File already exists */
	public static String E_FILE_ALREADY_EXIST;
	/** File not found */
	public static String E_FILE_NOT_FOUND;
	/** Certificate or Keys group not available for the provided GID. */
	public static String E_GROUP_NOT_FOUND;
	/** Host not found */
	public static String E_HOST_NOT_FOUND;
	/** Host is unreachable */
	public static String E_HOST_UNREACHABLE;
	/** HTTP user error */
	public static String E_HTTP_USER;
	/** Illegal access or Security restrictions */
	public static String E_ILLEGAL_ACCESS;
	/** The same operation is in progressing. */
	public static String E_IN_PROGRESS;
	/** Inaccessible path */
	public static String E_INACCESSIBLE_PATH;
	/** Initialization failed */
	public static String E_INIT_FAILED;
	/** Failed to instantiate the object */
	public static String E_INSTANTIATION_FAILED;
	/** Insufficient thread priority */
	public static String E_INSUFFICIENT_PRIORITY;
	/** Interrupted */
	public static String E_INTERRUPTED;
	/** The account is invalid */
	public static String E_INVALID_ACCOUNT;
	/** Invalid address */
	public static String E_INVALID_ADDRESS;
	/** Invalid argument */
	public static String E_INVALID_ARG;
	/** Invalid condition */
	public static String E_INVALID_CONDITION;
	/** Network connection not established or is invalid handle */
	public static String E_INVALID_CONNECTION;
	/** Invalid content */
	public static String E_INVALID_CONTENT;
	/** Invalid context */
	public static String E_INVALID_CONTEXT;
	/** Invalid data */
	public static String E_INVALID_DATA;
	/** Invalid domain */
	public static String E_INVALID_DOMAIN;
	/** Invalid encoding range */
	public static String E_INVALID_ENCODING_RANGE;
	/** Invalid data format */
	public static String E_INVALID_FORMAT;
	/** Invalid header */
	public static String E_INVALID_HEADER;
	/** Invalid KEY */
	public static String E_INVALID_KEY;
	/** Invalid operation */
	public static String E_INVALID_OPERATION;
	/** Invalid proxy info */
	public static String E_INVALID_PROXY;
	/** Invalid server */
	public static String E_INVALID_SERVER;
	/** Invalid session */
	public static String E_INVALID_SESSION;
	/** Invalid SIM State */
	public static String E_INVALID_SIM_STATE;
	/** The socket is invalid */
	public static String E_INVALID_SOCKET;
	/** Invalid state */
	public static String E_INVALID_STATE;
	/** Invalid transaction */
	public static String E_INVALID_TRANSACTION;
	/** There is an error related to IO */
	public static String E_IO;
	/** A key pair with the provided KEY ID already exists  */
	public static String E_KEY_ALREADY_EXIST;
	/** Key not found */
	public static String E_KEY_NOT_FOUND;
	/** Landmark data error */
	public static String E_LANDMARK;
	/** Library not found */
	public static String E_LIBRARY_NOT_FOUND;
	/** Cannot load any library */
	public static String E_LIBRARY_NOT_LOADED;
	/** Link error */
	public static String E_LINK;
	/** Invalid range of longitude, latitude, or altitude */
	public static String E_LOCATION;
	/** Postion database error */
	public static String E_LOCATION_SERVICE;
	/** Failed to acquire the lock */
	public static String E_LOCK_FAILED;
	/** Too many items or the max number is exceeded */
	public static String E_MAX_EXCEEDED;										
	/** There is missing input */
	public static String E_MISSING_INPUT;
	/** Too many mobile connections or no connection */
	public static String E_MOBILE_FAILED;
	/** Could not open or load the model */
	public static String E_MODEL_NOT_FOUND;
	/** Network failure */
	public static String E_NETWORK_FAILED;
	/** No network available */
	public static String E_NETWORK_UNAVAILABLE;
	/** The object does not belong to the group */
	public static String E_NOT_A_MEMBER;
	/** Not paired */
	public static String E_NOT_PAIRED;
	/** The device is not responding */
	public static String E_NOT_RESPONDING;
	/** Number format error */
	public static String E_NUM_FORMAT;
	/** Object already exists */
	public static String E_OBJ_ALREADY_EXIST;
	/** Object not found */
	public static String E_OBJ_NOT_FOUND;
	/** The initialization failed */
	public static String E_ON_INITIALIZING;
	/** The operation is canceled */
	public static String E_OPERATION_CANCELED;
	/** Too many network operations or other user action pending */
	public static String E_OPERATION_FAILED;
	/** Insufficient memory */
	public static String E_OUT_OF_MEMORY;
	/** Position is out of the range of the map */
	public static String E_OUT_OF_RANGE;
	/** Overflow */
	public static String E_OVERFLOW;
	/** Pairing failed */
	public static String E_PAIRING_FAILED;
	/** Parsing failed */
	public static String E_PARSING_FAILED;
	/** Cannot adjust system settings or lack of privilege */
	public static String E_PRIVILEGE_DENIED;
	/** Changing operation error because of data write protected */
	public static String E_READ_ONLY;
	/** The request has been rejected */
	public static String E_REJECTED;
	/** Remote device not found */
	public static String E_REMOTE_DEVICE_NOT_FOUND;
	/** The service is not found */
	public static String E_REMOVE_SERVICE_NOT_FOUND;
	/** The resource is unavaliable */
	public static String E_RESOURCE_UNAVAILABLE;
	/** Expired or If the right has been expired or is about to expire */
	public static String E_RIGHT_EXPIRED;
	/** A section with the provided section name already exists */
	public static String E_SECTION_ALREADY_EXIST;
	/** A section with the provided section name does not exist */
	public static String E_SECTION_NOT_FOUND;
	/** The server has an internal error */
	public static String E_SERVER;
	/** The service is busy */
	public static String E_SERVICE_BUSY;
	/** Service config error */
	public static String E_SERVICE_LIMITED;
	/** The service is locked */
	public static String E_SERVICE_LOCKED;
	/** Cannot use the service or service is unavaliable */
	public static String E_SERVICE_UNAVAILABLE;
	/** Session deactivated */
	public static String E_SESSION_DEACTIVATED;
	/** Session unavailable */
	public static String E_SESSION_UNAVAILABLE;
	/** Size mismatch */
	public static String E_SIZE_MISMATCH;
	/** Memory or file is full */
	public static String E_STORAGE_FULL;
	/** No error */
	public static String E_SUCCESS;
	/** Symbol not found */
	public static String E_SYMBOL_NOT_FOUND;
	/** There is a syntax error */
	public static String E_SYNTAX;
	/** System error */
	public static String E_SYSTEM;
	/** Table not found */
	public static String E_TABLE_NOT_FOUND;
	/** Operation timed out */
	public static String E_TIMEOUT;
	/** Type mismatching */
	public static String E_TYPE_MISMATCH;
	/** Underflow */
	public static String E_UNDERFLOW;
	/** Unknown error  */
	public static String E_UNKNOWN;

	/** The algorithm is not supported */
	public static String E_UNSUPPORTED_ALGORITHM;
	/** not supported codec */
	public static String E_UNSUPPORTED_CODEC;
	/** Unsupported address family */
	public static String E_UNSUPPORTED_FAMILY;
	/** Unsupported format */
	public static String E_UNSUPPORTED_FORMAT;
	/** Unsupported operation */
	public static String E_UNSUPPORTED_OPERATION;
	/** not supported option */
	public static String E_UNSUPPORTED_OPTION;
	/** The protocol is not supported */
	public static String E_UNSUPPORTED_PROTOCOL;
	/** The service is not supported */
	public static String E_UNSUPPORTED_SERVICE;
	/** not supported type */
	public static String E_UNSUPPORTED_TYPE;
	/** The user agent is not allowed */
	public static String E_USER_AGENT_NOT_ALLOWED;
	/** The user has already been registered */
	public static String E_USER_ALREADY_REGISTERED;
	/** User not found. */
	public static String E_USER_NOT_FOUND;
	/** The user is not registered */
	public static String E_USER_NOT_REGISTERED;
	/** Failed to the operation due to the blocking API */
	public static String E_WOULD_BLOCK;




	/* for Enum Emumeration Strings */

	/** label for "framework" entry in "Column Set Manager" window under event column */
	public static String ERR_SRC_FRAMEWORK;

	/** label for "user" entry in "Column Set Manager" window under event column */
	public static String ERR_SRC_USER;



	/* for Column Set Manager window */

	/** label for "Refresh" button */
	public static String REFRESH_BUTTON_STRING;

	/** label for "Columns Not Included in Current Column Set" Table */
	public static String COLUMN_TO_HIDE_TABLE;

	/** label for "Columns Included in Current Column Set" Table */
	public static String COLUMNS_TO_SHOW_TABLE;

	/** label for "Edit current column set" label window */
	public static String EDIT_COLUMN_SET_TITLE;

	/** label for "Swap" button */
	public static String SWAP_BUTTON;

	/** label for "Hide All" button */
	public static String HIDE_ALL_BUTTON;

	/** label for "Hide" button */
	public static String HIDE_BUTTON;

	/** label for "Show All" button */
	public static String SHOW_ALL_BUTTON;

	/** label for "Show" button */
	public static String SHOW_BUTTON;

	/** label for "Show All" button in Category section */
	public static String  CATEGORY_SHOW_BUTTON;

	/** label for "Hide All" button in Category section */
	public static String  CATEGORY_HIDE_BUTTON;

	/** label for Category section title */
	public static String CATEGORY_TITLE;

	/** label for Column Name section title */
	public static String COLUMN_NAME_TITLE;

	/**
	 * Filled like every other field from the key of the same name. It carries no doc comment, but
	 * the same matching rule applies.
	 */
	public static String OTHERS_CATEGORY_TAG;

	/**
	 * The static block runs once, on the first access to any field of this class. Any read
	 * therefore sees the loaded values, and the properties file is parsed only once per class
	 * loader.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, EventsLabels.class);
	}

	/**
	 * Private constructor: the class is only a holder of static texts and is never instantiated.
	 */
	private EventsLabels()
	{
	}
}
