// Stand-in for the migration tool's exception for a document or collection that is not there.
package com.ibm.wsspi.migration.document.exceptions;

public class NotFoundException extends Exception {
	public NotFoundException(String message) {
		super(message);
	}
}
