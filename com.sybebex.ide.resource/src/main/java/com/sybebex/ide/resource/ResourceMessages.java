package com.sybebex.ide.resource;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the resource designer (ResourceMessages.properties beside this class).
 */
public class ResourceMessages {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sybebex.ide.resource.ResourceMessages");

	private ResourceMessages() {
	}

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	public static String getFormattedString(String key, String arg) {
		return MessageFormat.format(getString(key), arg);
	}
}
