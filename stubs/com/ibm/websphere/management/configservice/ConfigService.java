// Stand-in for the host's config service: a local one over a profile's config folder, recording the services
// registered on its nodes; save prints each node's registered services.
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

public class ConfigService {
	private final File configRoot;
	private final Map<ObjectName, List<String>> registered = new LinkedHashMap<>();

	ConfigService(File configRoot) {
		this.configRoot = configRoot;
	}

	public File getConfigRoot() {
		return configRoot;
	}

	public void registerService(ObjectName node, String service) {
		registered.computeIfAbsent(node, n -> new ArrayList<>()).add(service);
	}

	public void save(Session session, boolean overwrite) throws ConfigServiceException, ConnectorException {
		registered.forEach((node, services) -> System.out.println("Saved node " + node.getKeyProperty("name")
				+ " of cell " + node.getKeyProperty("cell") + " with services " + services));
	}
}
