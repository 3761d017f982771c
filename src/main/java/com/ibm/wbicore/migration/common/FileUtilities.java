package com.ibm.wbicore.migration.common;

/**
 * File name helpers.
 */
public class FileUtilities {
	/** The file name in double quotes, so that a command line keeps it as one argument. */
	public static String quotedFileName(String fileName) {
		return "\"" + fileName + "\"";
	}
}
