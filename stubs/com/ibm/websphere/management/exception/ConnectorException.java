// Stand-in for the host's admin exception ConnectorException.
package com.ibm.websphere.management.exception;

public class ConnectorException extends Exception {
	public ConnectorException(String message) {
		super(message);
	}
}
