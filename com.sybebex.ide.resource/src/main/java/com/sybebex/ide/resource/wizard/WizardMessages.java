package com.sybebex.ide.resource.wizard;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the resource wizards (WizardMessages.properties beside this class).
 */
public class WizardMessages {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.sybebex.ide.resource.wizard.WizardMessages");

	private WizardMessages() {
	}

	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

}
