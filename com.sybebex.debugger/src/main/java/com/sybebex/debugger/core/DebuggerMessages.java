package com.sybebex.debugger.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the launch delegates (DebuggerMessages.properties beside this class).
 */
public class DebuggerMessages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.sybebex.debugger.core.DebuggerMessages");

	private DebuggerMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
