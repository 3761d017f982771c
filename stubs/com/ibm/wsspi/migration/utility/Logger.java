// Stand-in for the migration tool's logger: prints each message with its level to stdout.
package com.ibm.wsspi.migration.utility;

public class Logger {
	public enum Level { INFORMATION, ERROR }

	public void println(Level level, String message) {
		System.out.println(level + ": " + message);
	}
}
