/*
 * Holds string constants that name the monitored resource kinds and the define options that match
 * them. Each of the eight resources has a plain define and a _CALLSTACK variant. There is also one
 * define for call sequences and the name of a call-sequence text file. All are compile-time
 * constants, so they are inlined into any code that uses them.
 */
package com.sybebex.performanceanalyzer;

public interface CommunicatorResourceConstants {
	/**
	 * Each value has the "-D" define-option form: "-D_SM_DATABASE" defines the symbol
	 * _SM_DATABASE, and the _CALLSTACK variant defines a distinct symbol.
	 */
	public static final String PERFORMANCEANALYZER_DEFINITION_DATABASE                 ="-D_SM_DATABASE";
	public static final String PERFORMANCEANALYZER_DEFINITION_DATABASE_CALLSTACK       ="-D_SM_DATABASE_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_FILE                     ="-D_SM_FILE";
	public static final String PERFORMANCEANALYZER_DEFINITION_FILE_CALLSTACK           ="-D_SM_FILE_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_FORM                     ="-D_SM_FORM";
	public static final String PERFORMANCEANALYZER_DEFINITION_FORM_CALLSTACK           ="-D_SM_FORM_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_MEMORY                   ="-D_SM_MEMORY";
	public static final String PERFORMANCEANALYZER_DEFINITION_MEMORY_CALLSTACK         ="-D_SM_MEMORY_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_REGISTRY                 ="-D_SM_REGISTRY";
	public static final String PERFORMANCEANALYZER_DEFINITION_REGISTRY_CALLSTACK       ="-D_SM_REGISTRY_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_SOCKET                   ="-D_SM_SOCKET";
	public static final String PERFORMANCEANALYZER_DEFINITION_SOCKET_CALLSTACK         ="-D_SM_SOCKET_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_THUMBNAIL                ="-D_SM_THUMBNAIL";
	public static final String PERFORMANCEANALYZER_DEFINITION_THUMBNAIL_CALLSTACK      ="-D_SM_THUMBNAIL_CALLSTACK";
	public static final String PERFORMANCEANALYZER_DEFINITION_TIMER                    ="-D_SM_TIMER";
	public static final String PERFORMANCEANALYZER_DEFINITION_TIMER_CALLSTACK          ="-D_SM_TIMER_CALLSTACK";
	/**
	 * The constant name ends in CALL, but the symbol it defines is _SM_CALLSEQUENCE, and it has no
	 * _CALLSTACK partner.
	 */
	public static final String PERFORMANCEANALYZER_DEFINITION_CALL                     ="-D_SM_CALLSEQUENCE";
	
	/**
	 * One mixed-case name per define pair above. "-D_SM_" + "File" gives "-D_SM_File", not
	 * "-D_SM_FILE", so mapping a name to its define needs upper-casing or an explicit table.
	 */
	public static final String PERFORMANCEANALYZER_RESOURCE_DATABASE                   ="Database";
	public static final String PERFORMANCEANALYZER_RESOURCE_FILE                       ="File";
	public static final String PERFORMANCEANALYZER_RESOURCE_FORM                       ="Form";
	public static final String PERFORMANCEANALYZER_RESOURCE_MEMORY                     ="Memory";
	public static final String PERFORMANCEANALYZER_RESOURCE_REGISTRY                   ="Registry";
	public static final String PERFORMANCEANALYZER_RESOURCE_SOCKET                     ="Socket";
	public static final String PERFORMANCEANALYZER_RESOURCE_THUMBNAIL                  ="Thumbnail";
	public static final String PERFORMANCEANALYZER_RESOURCE_TIMER                      ="Timer";
	
	/**
	 * A bare file name with no directory part, so it resolves against whatever directory the
	 * caller supplies.
	 */
	public static final String CALL_SEQ_TXT = "callsequence.txt";
}
