// Stand-in for the host's config model: a service of a server, with its enable flag.
package com.ibm.websphere.models.config.process;

public class Service {
	private boolean enable;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
