package com.ibm.wbicore.migration.internal.common;

import java.util.logging.Logger;

/**
 * Method tracing of the WBI core migration, on java.util.logging.
 */
public class MigrationLogger {
	private static final Logger LOGGER = Logger.getLogger("com.ibm.wbicore.migration");

	public static void entering(String className, String method) {
		LOGGER.entering(className, method);
	}

	public static void exiting(String className, String method) {
		LOGGER.exiting(className, method);
	}
}
