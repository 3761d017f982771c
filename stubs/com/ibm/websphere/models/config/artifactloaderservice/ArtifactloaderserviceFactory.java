// Stand-in for the host's config model: creates the artifact loader service.
package com.ibm.websphere.models.config.artifactloaderservice;

public class ArtifactloaderserviceFactory {
	public ArtifactLoaderService createArtifactLoaderService() {
		return new ArtifactLoaderService();
	}
}
