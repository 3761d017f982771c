// Stand-in for the host's config model: the RALService service of a server.
package com.ibm.websphere.models.config.coreserver;

import com.ibm.websphere.models.config.process.Service;

public class RALService extends Service {
}
