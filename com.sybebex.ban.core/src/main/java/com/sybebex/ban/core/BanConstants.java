/*
 * Holds the plugin's shared constants (XML list file names, marker type ids, version bounds,
 * privilege keywords) and three static helpers used by the model classes. limitVersion cuts a
 * version to its first two parts; BanApi and BanEnum run every version they store through it.
 * generateFullyQualifiedName joins a class name and a method name with SCOPE_OPERATOR, and
 * isCallbackFunction classifies a function name by its form.
 */
package com.sybebex.ban.core;

public class BanConstants {
	public static final boolean USE_DALRINEX_COM_TOOL_IN_BAN = true;

	public static final String ERROR_TITLE = "Error";
	public static final String ERROR_WRONG_API_LIST = "Unable to find the directory:\"<BADA_SDK_HOME>\\Tools\\sbuild\". Reinstall the bada SDK.";
	
	
	
	
	public static final String FILE_NON_PRIV_XML = "non-priv.xml";
	public static final String FILE_NON_OPEN_XML = "non-open.xml";
	public final static String FILE_EXTERNAL_XML = "external.xml";
	public final static String FILE_VULNERABLE_STRING_XML = "vulnerable_string.xml";
	public final static String FILE_SUSPICIOUS_CALL_XML = "suspicious_call.xml";
	public final static String FILE_VULNERABLE_API_XML = "vulnerable_api.xml";
	public final static String FILE_UNUSED_PRIV_XML = "unused-priv.xml";
	public final static String FILE_SIGNATURE_ANAL_RESULT_XML = "signature_analysis_result.xml";
	public final static String XMLFILE_TYPE_NON_PRIV = "illegal privileged api";
	public final static String XMLFILE_TYPE_NON_OPEN = "non open api";

	

	/* XML file names */
	public static final String FILE_VULNERABLE_FUNC_LIST_XML = "bada_vulnerable_function_list.xml";
	public static final String FILE_STRING_LIST_XML = "bada_string_list.xml";
	public static final String FILE_TARGET_FUNC_LIST_XML = "bada_target_function_list.xml";
	public static final String FILE_FUNCTIONS_FUNC_XML = "openapi.xml";
	public static final String FILE_PRIVGROUP_XML = "privgroup.xml";
	
	public static final int INDENT_NUMBER = 4;
	
	/**
	 * These bounds are plain strings. BanEnum.enumeratorSince returns MAX_VERSION when it has no
	 * match.
	 */
	public static final String MIN_VERSION = "0.0";
	public static final String MAX_VERSION = "999.999";

	public static final String NOT_USED = "NOT_USED";
	public static final String USED = "USED";
	
	/**
	 * Each marker type id starts with the same prefix as BanCorePlugin.PLUGIN_ID.
	 */
	public static final String MARKER_TYPE_PRIVILEGE = "com.sybebex.ban.core.PrivilegeCheckProblem";
	public static final String MARKER_TYPE_UNUSED_PRIVILEGE = "com.sybebex.ban.core.UnusedPrivilegeCheckProblem";
	public static final String MARKER_TYPE_INTERNAL_FUNCTION = "com.sybebex.ban.core.InternalFunctionCheckProblem";
	public static final String MARKER_TYPE_API_COMPATIBILITY = "com.sybebex.ban.core.ApiCompatibilityCheckProblem";
	public static final String MARKER_TYPE_API_VERSION = "com.sybebex.ban.core.ApiVersionCheckProblem";
	public static final String MARKER_TYPE_SENSOR_API = "com.sybebex.ban.core.SensorCheckProblem";

	public static final String PRIV_LOCATION = "LOCATION";
	public static final String[] PRIV_LOCATION_KEYWORDS = {"Map"};
	public static final String PRIV_WEB_SERVICE = "WEB_SERVICE";
	public static final String[] PRIV_WEB_SERVICE_KEYWORDS = {"Web"};
	public static final String PRIV_FLASH_SERVICE = "FLASH_SERVICE";
	public static final String[] PRIV_FLASH_SERVICE_KEYWORDS = {"Flash"};
	
	public static final String DTD_FILE = "UIForm.dtd";
	
	/**
	 * This separator is shared by generateFullyQualifiedName and BanEnum.getFullyQualifiedName, so
	 * both build names in the same form.
	 */
	public static final String SCOPE_OPERATOR = "::";
	
	/**
	 * limit version string in length of "x.x"
	 * @param version full version string
	 * @return version string in length of "x.x"
	 */
	public static String limitVersion(String version) {
		int indexOfPoint = 0;
		// A null or empty version gives "", not MIN_VERSION.
		if (version == null || version.length() == 0)
			return "";
		indexOfPoint = version.indexOf('.');

		// With no dot the whole string is kept, e.g. "2" stays "2".
		if (indexOfPoint == -1)
			return version;		
		
		// The search starts after the first dot. For "2.0.1" the dots are at 1 and 3, so the
		// result is "2.0". For "2.0" no second dot is found, and the input is returned unchanged.
		indexOfPoint = version.indexOf('.', indexOfPoint + 1);

		if (indexOfPoint == -1)
			return version;

		return version.substring(0, indexOfPoint);
	}
	
	
	/**
	 * Concatenate class name and method name to generate fully qualified name.
	 * @param cname class name
	 * @param mname method name
	 * @return fully qualified name
	 */
	public static String generateFullyQualifiedName(String cname, String mname) {
		// A null or empty class name gives just the method name. mname is trimmed in both
		// branches, so it must not be null. For example, "Foo" and " Bar " give "Foo::Bar".
		if (cname == null || cname.equals(""))
			return mname.trim();
		else
			return cname.trim() + SCOPE_OPERATOR + mname.trim();
	}
	
	
	
	public static final String KEYWORD1_FOR_CALLBACK =  "On";
	public static final String KEYWORD2_FOR_CALLBACK =  "_Reserved";
	
	/**
	 * recognize callback by On* or *_Reservedn
	 */
	public static boolean isCallbackFunction(String name) {
		// A null name is never a callback.
		if (name != null) {
			// Any name starting with "On" counts, with no further check.
			if (name.startsWith(KEYWORD1_FOR_CALLBACK)) {
				return true;
			}
			if (name.contains(KEYWORD2_FOR_CALLBACK)) {
				// Only the text after the first "_Reserved" is examined. "X_Reserved12" gives
				// true, while "X_Reserved" (empty suffix) and "X_Reserved1a" give false.
				int index = name.indexOf(KEYWORD2_FOR_CALLBACK) + KEYWORD2_FOR_CALLBACK.length();
				String postfix = name.substring(index);
				if (postfix.length() > 0) {
					for (int i = 0; i < postfix.length(); i++) {
						if (Character.isDigit(postfix.charAt(i)) == false) {
							return false;
						}
					}
				}
				else {
					return false;
				}
				return true;
			}
		}

		// This is reached by names that neither start with "On" nor contain "_Reserved".
		return false;
	}

}
