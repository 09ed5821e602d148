/*
 * Names the settings file and the keys under which ConfigReader stores the values it parses from
 * the file's key=value lines. CONFIG_FILE_NAME is also used as the key that holds the file's
 * resolved path.
 */
package com.sybebex.dalrinex.config;

interface ConfigConstant {
	public static final String CONFIG_FILE_NAME = "conf.ini";
	
	public static final String LOG_DIR = "LOG_DIR";
	public static final String SBUILD_PATH = "SBUILD_PATH";
	public static final String COMPILER_NAME = "COMPILER_NAME";
	public static final String PARSER_NAME = "PARSER_NAME";
	/**
	 * The CA and DEV groups each pair an issuer name and a subject name with a password;
	 * ConfigReader puts no default for any of them, so they come only from the file.
	 */
	public static final String PASSWD_OF_ISSUER_FOR_CA = "PASSWD_OF_ISSUER_FOR_CA";
	public static final String PASSWD_OF_SUBJECT_FOR_CA = "PASSWD_OF_SUBJECT_FOR_CA";
	public static final String ISSUER_FOR_CA = "ISSUER_FOR_CA";
	public static final String SUBJECT_FOR_CA = "SUBJECT_FOR_CA";

	public static final String PASSWD_OF_ISSUER_FOR_DEV = "PASSWD_OF_ISSUER_FOR_DEV";
	public static final String PASSWD_OF_SUBJECT_FOR_DEV = "PASSWD_OF_SUBJECT_FOR_DEV";
	public static final String ISSUER_FOR_DEV = "ISSUER_FOR_DEV";
	public static final String SUBJECT_FOR_DEV = "SUBJECT_FOR_DEV";
}
