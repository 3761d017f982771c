// Stand-in for the host's SOA core helpers: finds the nodes of the config service's folder
// (cells/*/nodes/*) and registers services on them through the config service.
package com.ibm.ws.soacore.extensions;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

public class SOACoreHelperUtils {
	public static ObjectName[] getConfigObjects(ConfigService service, Session session, ObjectName scope, String type)
			throws ConfigServiceException, ConnectorException {
		List<ObjectName> found = new ArrayList<>();
		File[] cells = new File(service.getConfigRoot(), "cells").listFiles(File::isDirectory);
		for (File cell : cells == null ? new File[0] : cells) {
			File[] nodes = new File(cell, "nodes").listFiles(File::isDirectory);
			for (File node : nodes == null ? new File[0] : nodes) {
				try {
					found.add(new ObjectName("WebSphere:type=" + type + ",name=" + node.getName() + ",cell=" + cell.getName()));
				} catch (Exception e) {
					throw new ConfigServiceException(e.getMessage());
				}
			}
		}
		return found.toArray(new ObjectName[0]);
	}

	public static ObjectName findObjectNameByName(ConfigService service, Session session, ObjectName[] names, String name)
			throws ConfigServiceException, ConnectorException {
		for (ObjectName n : names) {
			if (name.equals(n.getKeyProperty("name"))) {
				return n;
			}
		}
		return null;
	}

	public static void registerServiceOnNode(ConfigService service, Session session, ObjectName node, String serviceName)
			throws ConfigServiceException, ConnectorException {
		if (node == null) {
			throw new ConfigServiceException("No node to register " + serviceName + " on");
		}
		service.registerService(node, serviceName);
	}
}
