// Stand-in for the migration tool's mapping key: the name of the document a mapping processes.
package com.ibm.wsspi.migration.document;

public class TransformMappingKey {
	private final String name;

	public TransformMappingKey(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
