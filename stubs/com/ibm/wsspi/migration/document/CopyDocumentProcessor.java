// Stand-in for the migration tool's copy processor: copies the document unchanged from the old collection to the new.
package com.ibm.wsspi.migration.document;

import com.ibm.wsspi.migration.transform.DocumentTransform;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyDocumentProcessor implements DocumentProcessor {
	private final DocumentTransform transform;
	private final TransformMappingKey key;

	public CopyDocumentProcessor(DocumentTransform transform, TransformMappingKey key) {
		this.transform = transform;
		this.key = key;
	}

	public void process() throws Exception {
		File target = new File(transform.getNewDocumentCollection().getFile(), key.getName());
		target.getParentFile().mkdirs();
		Files.copy(new File(transform.getOldDocumentCollection().getFile(), key.getName()).toPath(), target.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}
}
