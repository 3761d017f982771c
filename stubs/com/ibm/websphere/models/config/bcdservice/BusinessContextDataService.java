// Stand-in for the host's config model: the BusinessContextDataService service of a server.
package com.ibm.websphere.models.config.bcdservice;

import com.ibm.websphere.models.config.process.Service;

public class BusinessContextDataService extends Service {
}
