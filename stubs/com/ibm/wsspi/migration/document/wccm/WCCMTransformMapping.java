// Stand-in for the migration tool's WCCM mapping: builds its processor with (transform, key, helper).
package com.ibm.wsspi.migration.document.wccm;

import com.ibm.wsspi.migration.document.BasicTransformMapping;
import com.ibm.wsspi.migration.document.DocumentProcessor;
import com.ibm.wsspi.migration.document.TransformMappingKey;
import com.ibm.wsspi.migration.transform.DocumentTransform;

public class WCCMTransformMapping extends BasicTransformMapping {
	public WCCMTransformMapping(TransformMappingKey key, Class processorClass) {
		super(key, processorClass);
	}

	public DocumentProcessor createProcessor(DocumentTransform transform) throws Exception {
		return (DocumentProcessor) processorClass.getConstructor(DocumentTransform.class, TransformMappingKey.class,
				WCCMDocumentProcessorHelper.class).newInstance(transform, key, new WCCMDocumentProcessorHelper());
	}
}
