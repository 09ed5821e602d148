package com.sybebex.debugger.launch;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the launch shortcuts (OspLaunchMessages.properties beside this class).
 */
public class OspLaunchMessages {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("com.sybebex.debugger.launch.OspLaunchMessages");

	private OspLaunchMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
