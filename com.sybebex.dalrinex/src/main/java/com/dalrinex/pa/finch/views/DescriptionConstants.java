/*
 * Fixed description texts for the alarm types, each opening with a bracketed heading and a blank
 * line; DescriptionView picks one by the prefix of the alarm type and appends it after the type
 * name in its label.
 */
package com.dalrinex.pa.finch.views;

public class DescriptionConstants {
	
	/**
	 * Shown for types starting with LEAK.MEMORY.
	 */
	final public static String	ML_desc = 
			"[Memory Leak]\n\n"
			+"  This issue is reported in situations when dynamically allocated\n"
			+"  memory has not been freed. This error causes that often triggered\n"
			+" by improper handling of malformed data or unexpectedly interrupted\n"
			+" sessions.\n";

	/**
	 * Shown for types starting with LEAK.RESOURCE.
	 */
	final public static String	RL_desc =
			"[Resource Leak]\n\n"
			+"  This issue is reported in situations when dynamically allocated\n"
			+" resource such as file, socket has not been closed. This error\n" 
			+" causes that often triggered by improper handling of malformed\n"
			+" data or unexpectedly interrupted sessions.\n";

	final public static String	ND_desc =
			"[Null Dereference]\n\n"
			+"  This issue is reported in situations when the application\n"
			+" dereferences a NULL pointer. This error causes typically causing\n" 
			+" a crash or exit.\n";

	/**
	 * Shown for types starting with NULL_DEREF.CHECK_AFTER_DEREF; that prefix is tested before
	 * plain NULL_DEREF, so it takes precedence over ND_desc.
	 */
	final public static String	NDI_desc =
			"[Null Dereference(Inconsistent)]\n\n"
			+"  This issue is reported in situations when the application\n"
			+" dereferences a NULL pointer. When dereferencing the coming a\n"
			+" pointer value from function or a pointer returned another function\n"
			+" and then check a value whether it is a NULL. This error causes\n"
			+" typically causing a crash or exit.\n";

	final public static String	BO_STATIC_desc = "";
	final public static String	BO_STRCPY_desc = "";
	
	
}
