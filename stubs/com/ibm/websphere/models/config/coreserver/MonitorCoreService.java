// Stand-in for the host's config model: the MonitorCoreService service of a server.
package com.ibm.websphere.models.config.coreserver;

import com.ibm.websphere.models.config.process.Service;

public class MonitorCoreService extends Service {
}
