package com.ibm.wbicore.migration.internal.common;

import java.util.ResourceBundle;

/**
 * The messages of the WBI core migration.
 */
public class Messages {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.ibm.wbicore.migration.WBIMigrationPIIMessages");

	public static String getMessage(String key) {
		return BUNDLE.getString(key);
	}
}
