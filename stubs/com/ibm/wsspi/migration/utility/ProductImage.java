// Stand-in for the migration tool's product image: an installation directory and the profile being migrated.
package com.ibm.wsspi.migration.utility;

import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;

public class ProductImage {
	private final File installationDirectory;
	private final Profile profile;

	public ProductImage(File installationDirectory, Profile profile) {
		this.installationDirectory = installationDirectory;
		this.profile = profile;
	}

	public File getInstallationDirectory() {
		return installationDirectory;
	}

	public DocumentCollection getDocumentCollection() {
		return new DocumentCollection(installationDirectory);
	}

	public Profile getProfile() {
		return profile;
	}
}
