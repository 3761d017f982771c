// Stand-in for the migration tool's transform mapping: a document name and the processor class that handles it.
package com.ibm.wsspi.migration.document;

import com.ibm.wsspi.migration.transform.DocumentTransform;

public class BasicTransformMapping {
	protected final TransformMappingKey key;
	protected final Class processorClass;

	public BasicTransformMapping(TransformMappingKey key, Class processorClass) {
		this.key = key;
		this.processorClass = processorClass;
	}

	public TransformMappingKey getKey() {
		return key;
	}

	public DocumentProcessor createProcessor(DocumentTransform transform) throws Exception {
		return (DocumentProcessor) processorClass.getConstructor(DocumentTransform.class, TransformMappingKey.class)
				.newInstance(transform, key);
	}
}
