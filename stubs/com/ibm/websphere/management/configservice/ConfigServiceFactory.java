// Stand-in for the host's config service factory: creates only a local config service, over the config
// folder that the system property was.repository.root names.
package com.ibm.websphere.management.configservice;

import com.ibm.websphere.management.exception.AdminException;

import java.io.File;
import java.util.Properties;

public class ConfigServiceFactory {
	private static ConfigService created;

	/** The config service created in this process, else null. */
	public static ConfigService getConfigService() {
		return created;
	}

	public static ConfigService createConfigService(boolean connected, Properties props) throws AdminException {
		String root = System.getProperty("was.repository.root");
		if (!"local".equals(props.getProperty("location")) || root == null) {
			throw new AdminException("Only a local config service over was.repository.root can be created");
		}
		created = new ConfigService(new File(root));
		return created;
	}
}
