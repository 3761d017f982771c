// Stand-in for the host's config model: the ArtifactLoaderService service of a server.
package com.ibm.websphere.models.config.artifactloaderservice;

import com.ibm.websphere.models.config.process.Service;

public class ArtifactLoaderService extends Service {
}
