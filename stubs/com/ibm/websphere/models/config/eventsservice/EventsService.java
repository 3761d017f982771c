// Stand-in for the host's config model: the EventsService service of a server.
package com.ibm.websphere.models.config.eventsservice;

import com.ibm.websphere.models.config.process.Service;

public class EventsService extends Service {
}
