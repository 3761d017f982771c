// Stand-in for the host's admin exception ConfigServiceException.
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends Exception {
	public ConfigServiceException(String message) {
		super(message);
	}
}
