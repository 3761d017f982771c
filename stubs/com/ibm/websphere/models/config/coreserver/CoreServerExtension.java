// Stand-in for the host's config model: the core extension of a server (server-core.xml) and its services.
package com.ibm.websphere.models.config.coreserver;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class CoreServerExtension {
	private final EList services = new BasicEList();

	public EList getServices() {
		return services;
	}
}
