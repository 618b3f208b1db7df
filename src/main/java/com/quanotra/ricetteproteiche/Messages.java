/*
 * Looks up strings by key in one resource bundle, which is loaded once when the class initializes;
 * a missing key "abc" comes back as "!abc!" instead of an exception.
 */
package com.quanotra.ricetteproteiche;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.sicilianelmondo.dietadukanpay.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		String string;
		try {
			string = RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			string = '!' + key + '!';
		}
		return string;
	}
}
