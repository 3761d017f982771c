// Stand-in for the host's config model: creates the coreserver services.
package com.ibm.websphere.models.config.coreserver;

public class CoreserverFactory {
	public SCAServer createSCAServer() {
		return new SCAServer();
	}

	public SCAClient createSCAClient() {
		return new SCAClient();
	}

	public WBISessionService createWBISessionService() {
		return new WBISessionService();
	}

	public RALService createRALService() {
		return new RALService();
	}

	public MonitorCoreService createMonitorCoreService() {
		return new MonitorCoreService();
	}

	public CommonEventMonitor createCommonEventMonitor() {
		return new CommonEventMonitor();
	}

	public CoreFramework createCoreFramework() {
		return new CoreFramework();
	}
}
