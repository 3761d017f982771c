// Stand-in for the host's config model: the artifactloaderservice package and its factory.
package com.ibm.websphere.models.config.artifactloaderservice;

public class ArtifactloaderservicePackage {
	public static final ArtifactloaderservicePackage eINSTANCE = new ArtifactloaderservicePackage();

	public ArtifactloaderserviceFactory getArtifactloaderserviceFactory() {
		return new ArtifactloaderserviceFactory();
	}
}
