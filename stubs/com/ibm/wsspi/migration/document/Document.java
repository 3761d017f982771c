// Stand-in for the migration tool's document: a file opened read-only or writable.
package com.ibm.wsspi.migration.document;

import java.io.File;

public class Document {
	protected final File file;
	protected final boolean writable;

	public Document(File file, boolean writable) {
		this.file = file;
		this.writable = writable;
	}

	public void close() throws Exception {
	}
}
