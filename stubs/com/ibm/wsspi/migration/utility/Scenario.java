// Stand-in for the migration tool's scenario: the old and new product images, the backup directory and the logger.
package com.ibm.wsspi.migration.utility;

import com.ibm.wsspi.migration.document.DocumentCollection;

public class Scenario {
	private final ProductImage oldImage, newImage;
	private final DocumentCollection backupDirectory;
	private final Logger logger;

	public Scenario(ProductImage oldImage, ProductImage newImage, DocumentCollection backupDirectory, Logger logger) {
		this.oldImage = oldImage;
		this.newImage = newImage;
		this.backupDirectory = backupDirectory;
		this.logger = logger;
	}

	public ProductImage getOldProductImage() {
		return oldImage;
	}

	public ProductImage getNewProductImage() {
		return newImage;
	}

	public DocumentCollection getBackupDirectory() {
		return backupDirectory;
	}

	public Logger getLogger() {
		return logger;
	}
}
