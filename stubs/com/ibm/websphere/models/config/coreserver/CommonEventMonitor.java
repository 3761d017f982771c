// Stand-in for the host's config model: the CommonEventMonitor service of a server.
package com.ibm.websphere.models.config.coreserver;

import com.ibm.websphere.models.config.process.Service;

public class CommonEventMonitor extends Service {
}
