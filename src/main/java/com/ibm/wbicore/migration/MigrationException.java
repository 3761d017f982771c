package com.ibm.wbicore.migration;

/**
 * Thrown when a migration step of the WBI core extension can't go on.
 */
public class MigrationException extends Exception {
	public MigrationException(String message) {
		super(message);
	}

	public MigrationException(String message, Throwable cause) {
		super(message, cause);
	}
}
