// Stand-in for the host's config model: the XCTService service of a server.
package com.ibm.websphere.models.config.coreserver;

import com.ibm.websphere.models.config.process.Service;

public class XCTService extends Service {
}
