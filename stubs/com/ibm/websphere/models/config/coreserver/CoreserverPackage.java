// Stand-in for the host's config model: the coreserver package and its factory.
package com.ibm.websphere.models.config.coreserver;

public class CoreserverPackage {
	public static final CoreserverPackage eINSTANCE = new CoreserverPackage();

	public CoreserverFactory getCoreserverFactory() {
		return new CoreserverFactory();
	}
}
