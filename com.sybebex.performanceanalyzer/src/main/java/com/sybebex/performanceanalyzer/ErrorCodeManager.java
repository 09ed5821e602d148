/*
 * Maps packed long error numbers to label strings taken from EventsLabels, and looks a label up by
 * its number. Each number packs a severity bit at position 31, a two-bit type at positions 29 and
 * 30, and a cause in the low bits, built by the small shift helpers below. initErrorCode fills the
 * shared static Hashtable and getErrorCode reads it, so initErrorCode must run first or every
 * lookup yields null.
 */
package com.sybebex.performanceanalyzer;

import com.sybebex.performanceanalyzer.nl.EventsLabels;

import java.util.Hashtable;

/**
 * 이벤트 발생시 필요한 Error Code 정보를 관리하는 클래스 
 */
public class ErrorCodeManager {

    /**
     * Bit 31 holds the severity flag. The helpers shift longs, so 1 shifted here gives the
     * positive 2147483648 rather than the negative int sign bit.
     */
    private static final int E_SEVERITY_POS = 31;
    /**
     * The type starts at bit 29. Value 1 sets bit 29 (536870912) and value 2 sets bit 30
     * (1073741824), so the type never overlaps the severity bit.
     */
    private static final int E_TYPE_POS = 29;
    
    /**
     * The only store of code-to-label pairs, shared by every caller. Keys are autoboxed Long
     * values, so lookups match by numeric value, and Hashtable's methods are synchronized.
     */
    private static Hashtable<Long, String> hash = new Hashtable<Long, String>();
    
    /**
     * ORs val, shifted left by pos, into var. A val wider than the room left above pos would spill
     * into the higher fields.
     */
    private static long PUT_MASK(long var, long val, long pos) {
        return (var | (val << pos));
    }
    /**
     * The cause sits unshifted in the low bits, so no shift is needed. Causes must stay below
     * 536870912 (1 << 29), or adding one to a prefix carries into the type bits.
     */
    private static long SET_E_CAUSE(long x) {
        return (x);
    }
    /**
     * Example: SET_E_SEVERITY(1) = 0 | (1 << 31) = 2147483648, and SET_E_SEVERITY(0) = 0.
     */
    private static long SET_E_SEVERITY(long x) {
        return (PUT_MASK(0, x, E_SEVERITY_POS));
    }
    /**
     * Example: SET_E_TYPE(1) = 1 << 29 = 536870912.
     */
    private static long SET_E_TYPE(long x) {
        return (PUT_MASK(0, x, E_TYPE_POS));
    }
    
    /**
     * Severity 0 with no type or cause gives 0.
     */
    private final long E_SUCCESS = SET_E_SEVERITY(0);
    /**
     * Every failure code is built on this value, 2147483648.
     */
    private static final long E_FAILURE = SET_E_SEVERITY(1);
    /**
     * 2147483648 + 536870912 = 2684354560. The two parts share no bits, so + gives the same result
     * as |. Static fields initialize in textual order, so this line must come after E_FAILURE to
     * see its value.
     */
    private static final long ERR_SRC_FRAMEWORK = E_FAILURE + SET_E_TYPE(1);
    /**
     * 2147483648 + 1073741824 = 3221225472. This field is not static, so the static initErrorCode
     * rebuilds the same value inline instead of reading it.
     */
    private final long ERR_SRC_USER= E_FAILURE + SET_E_TYPE(2);

	// 전달받은 에러코드에 대응하는 에러이름을 리턴하는 getErrorCode 메서드
	public static String getErrorCode(long errno) {
		// Autoboxes errno and returns the registered label. It returns null for a number that was
		// never put, for example a user-type code with a cause, or for any number before
		// initErrorCode has run.
		return hash.get(errno);
	}
	
    /**
     * Pulls one field back out: it shifts msk into place, keeps only those bits of val, then
     * shifts them down. Example: val 2684355660, pos 29, msk 3 gives (2684355660 & 1610612736) >>
     * 29 = 536870912 >> 29 = 1, the framework type.
     */
    private long GET_MASK(long val, long pos, long msk) {
        return ((val & (msk << pos)) >> pos);
    }
    
	/**
	 * Puts every pair into the shared table. Calling it again rewrites the same keys with the same
	 * values, so it creates no duplicates.
	 */
	public static void initErrorCode(){
		// The first four keys are bare prefixes with no cause: success 0, failure 2147483648,
		// framework 2684354560, user 3221225472.
		hash.put(SET_E_SEVERITY(0), EventsLabels.E_SUCCESS);
		hash.put(SET_E_SEVERITY(1), EventsLabels.E_FAILURE);
		hash.put(E_FAILURE + SET_E_TYPE(1), EventsLabels.ERR_SRC_FRAMEWORK);
		// This key is the same sum as ERR_SRC_USER, 3221225472. Only this bare prefix is
		// registered for the user type.
		hash.put(E_FAILURE + SET_E_TYPE(2), EventsLabels.ERR_SRC_USER);
		// Each framework key is 2684354560 plus a cause, for example 1100 gives 2684355660. Causes
		// are grouped in hundreds, and an unlisted cause such as 1200 looks up to null.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1100), EventsLabels.E_ADDRESS_CHANGED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1101), EventsLabels.E_ALREADY_BOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1102), EventsLabels.E_ALREADY_CONNECTED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1103), EventsLabels.E_ALREADY_OPENED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1104), EventsLabels.E_AUTHENTICATION);
		// The 1200 block has no entries, so lookups jump from 1104 to 1300.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1300), EventsLabels.E_CHUNKED_TRANSACTION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1301), EventsLabels.E_CONNECTION_BUSY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1302), EventsLabels.E_CONNECTION_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1303), EventsLabels.E_CONNECTION_RESET);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1400), EventsLabels.E_DATA_NOT_FOUND);	
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1401), EventsLabels.E_DATABASE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1402), EventsLabels.E_DECODING_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1403), EventsLabels.E_DEVICE_BUSY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1404), EventsLabels.E_DEVICE_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1405), EventsLabels.E_DEVICE_INCOMPATIBLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1406), EventsLabels.E_DEVICE_UNAVAILABLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1407), EventsLabels.E_DHCP);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1408), EventsLabels.E_DNS);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1409), EventsLabels.E_DNS_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1500), EventsLabels.E_EFFECTS_DISABLED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1501), EventsLabels.E_EMPTY_BODY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1502), EventsLabels.E_ENCODING_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1503), EventsLabels.E_END_OF_FILE);
		// Cause 1600 itself has no entry, because this block starts at 1601.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1601), EventsLabels.E_FDN_MODE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1602), EventsLabels.E_FILE_ALREADY_EXIST);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1603), EventsLabels.E_FILE_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1700), EventsLabels.E_GROUP_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1800), EventsLabels.E_HOST_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1801), EventsLabels.E_HOST_UNREACHABLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1802), EventsLabels.E_HTTP_USER);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1900), EventsLabels.E_ILLEGAL_ACCESS);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1901), EventsLabels.E_IN_PROGRESS);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1902), EventsLabels.E_INACCESSIBLE_PATH);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1903), EventsLabels.E_INIT_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1904), EventsLabels.E_INSTANTIATION_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1905), EventsLabels.E_INSUFFICIENT_PRIORITY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1906), EventsLabels.E_INTERRUPTED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1907), EventsLabels.E_INVALID_ACCOUNT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1908), EventsLabels.E_INVALID_ADDRESS);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1909), EventsLabels.E_INVALID_ARG);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1910), EventsLabels.E_INVALID_CONDITION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1911), EventsLabels.E_INVALID_CONNECTION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1912), EventsLabels.E_INVALID_CONTENT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1913), EventsLabels.E_INVALID_CONTEXT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1914), EventsLabels.E_INVALID_DATA);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1915), EventsLabels.E_INVALID_DOMAIN);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1916), EventsLabels.E_INVALID_ENCODING_RANGE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1917), EventsLabels.E_INVALID_FORMAT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1918), EventsLabels.E_INVALID_HEADER);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1919), EventsLabels.E_INVALID_KEY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1920), EventsLabels.E_INVALID_OPERATION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1921), EventsLabels.E_INVALID_PROXY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1922), EventsLabels.E_INVALID_SIM_STATE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1923), EventsLabels.E_INVALID_SERVER);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1924), EventsLabels.E_INVALID_SESSION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1925), EventsLabels.E_INVALID_SOCKET);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1926), EventsLabels.E_INVALID_STATE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1927), EventsLabels.E_INVALID_TRANSACTION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(1928), EventsLabels.E_IO);
		// No cause in the 2000 block is registered.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2100), EventsLabels.E_KEY_ALREADY_EXIST);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2101), EventsLabels.E_KEY_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2200), EventsLabels.E_LANDMARK);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2201), EventsLabels.E_LIBRARY_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2202), EventsLabels.E_LIBRARY_NOT_LOADED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2203), EventsLabels.E_LINK);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2204), EventsLabels.E_LOCATION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2205), EventsLabels.E_LOCATION_SERVICE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2206), EventsLabels.E_LOCK_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2300), EventsLabels.E_MAX_EXCEEDED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2301), EventsLabels.E_MISSING_INPUT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2302), EventsLabels.E_MOBILE_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2303), EventsLabels.E_MODEL_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2400), EventsLabels.E_NETWORK_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2401), EventsLabels.E_NETWORK_UNAVAILABLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2402), EventsLabels.E_NOT_A_MEMBER);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2403), EventsLabels.E_NOT_PAIRED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2404), EventsLabels.E_NOT_RESPONDING);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2405), EventsLabels.E_NUM_FORMAT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2500), EventsLabels.E_OBJ_ALREADY_EXIST);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2501), EventsLabels.E_OBJ_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2502), EventsLabels.E_ON_INITIALIZING);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2503), EventsLabels.E_OPERATION_CANCELED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2504), EventsLabels.E_OPERATION_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2505), EventsLabels.E_OUT_OF_MEMORY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2506), EventsLabels.E_OUT_OF_RANGE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2507), EventsLabels.E_OVERFLOW);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2600), EventsLabels.E_PAIRING_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2601), EventsLabels.E_PARSING_FAILED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2602), EventsLabels.E_PRIVILEGE_DENIED);
		// The 2700 block is skipped, so this block runs from 2800 to 2805.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2800), EventsLabels.E_READ_ONLY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2801), EventsLabels.E_REJECTED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2802), EventsLabels.E_REMOTE_DEVICE_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2803), EventsLabels.E_REMOVE_SERVICE_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2804), EventsLabels.E_RESOURCE_UNAVAILABLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2805), EventsLabels.E_RIGHT_EXPIRED);	
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2900), EventsLabels.E_SECTION_ALREADY_EXIST);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2901), EventsLabels.E_SECTION_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2902), EventsLabels.E_SERVER);	
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2903), EventsLabels.E_SERVICE_BUSY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2904), EventsLabels.E_SERVICE_LIMITED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2905), EventsLabels.E_SERVICE_LOCKED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2906), EventsLabels.E_SERVICE_UNAVAILABLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2907), EventsLabels.E_SESSION_DEACTIVATED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2908), EventsLabels.E_SESSION_UNAVAILABLE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2909), EventsLabels.E_SIZE_MISMATCH);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2910), EventsLabels.E_STORAGE_FULL);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2911), EventsLabels.E_SYMBOL_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2912), EventsLabels.E_SYNTAX);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(2913), EventsLabels.E_SYSTEM);
		// 2684354560 + 3000 = 2684357560 is the key for this entry.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3000), EventsLabels.E_TABLE_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3001), EventsLabels.E_TIMEOUT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3002), EventsLabels.E_TYPE_MISMATCH);
		// The 3100 block runs through 3114, the longest run after the 1900 block.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3100), EventsLabels.E_UNDERFLOW);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3101), EventsLabels.E_UNKNOWN);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3102), EventsLabels.E_UNSUPPORTED_ALGORITHM);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3103), EventsLabels.E_UNSUPPORTED_CODEC);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3104), EventsLabels.E_UNSUPPORTED_FAMILY);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3105), EventsLabels.E_UNSUPPORTED_FORMAT);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3106), EventsLabels.E_UNSUPPORTED_PROTOCOL);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3107), EventsLabels.E_UNSUPPORTED_OPERATION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3108), EventsLabels.E_UNSUPPORTED_OPTION);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3109), EventsLabels.E_UNSUPPORTED_SERVICE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3110), EventsLabels.E_UNSUPPORTED_TYPE);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3111), EventsLabels.E_USER_AGENT_NOT_ALLOWED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3112), EventsLabels.E_USER_ALREADY_REGISTERED);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3113), EventsLabels.E_USER_NOT_FOUND);
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3114), EventsLabels.E_USER_NOT_REGISTERED);
		// No 3200 entries exist. Cause 3300 gives key 2684354560 + 3300 = 2684357860, the largest
		// number in the table.
		hash.put(ERR_SRC_FRAMEWORK + SET_E_CAUSE(3300), EventsLabels.E_WOULD_BLOCK);
	}
    
}
