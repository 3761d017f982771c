// Stand-in for the host's admin exception AdminException.
package com.ibm.websphere.management.exception;

public class AdminException extends Exception {
	public AdminException(String message) {
		super(message);
	}
}
