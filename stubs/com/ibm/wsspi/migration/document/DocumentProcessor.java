// Stand-in for the migration tool's document processor: what a transform mapping runs on one document.
package com.ibm.wsspi.migration.document;

public interface DocumentProcessor {
	void process() throws Exception;
}
