/*
 * Registers the RAL service on the node of a migrated managed profile. The constructors bind the
 * old and new profiles' "config" collections and keep the scenario, its logger and the new
 * profile. On save, the new profile's node type is looked up, and only for a "managed" node does
 * it obtain a configuration service, find the Node object by name, register "RALService" on it and
 * save the session. Configuration and connector errors are logged rather than rethrown.
 */
package com.ibm.wbicore.migration.internal.extension;

import com.ibm.wbicore.migration.common.ProfileHelper;
import com.ibm.wbicore.migration.common.Utilities;
import com.ibm.wbicore.migration.internal.common.Messages;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.ws.soacore.extensions.SOACoreHelperUtils;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.transform.TransactionalDocumentTransform;
import com.ibm.wsspi.migration.utility.Logger;
import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.util.Properties;

import javax.management.ObjectName;

public class RALServiceTransform extends TransactionalDocumentTransform {

	public final static String COPYRIGHT = "\u00a9 Copyright IBM Corporation 2009.";
	
	protected Scenario _scenario = null;
	protected Logger _logger = null;
	protected Profile _newProfile = null;


	public RALServiceTransform(Scenario scenario) throws Exception {
		// Both collections use the "config" child, and the parent transform is null.
		this(scenario, scenario.getOldProductImage().getProfile()
				.getDocumentCollection().getChild("config"), 
				scenario.getNewProductImage().getProfile()
				.getDocumentCollection().getChild("config"), 
				null);
		// Assigned after the delegated constructor returns, so _newProfile is still null while the
		// base constructor runs; save relies on it being set.
		_newProfile = Utilities.getNewProfileFromScenario(scenario);
	}

	public RALServiceTransform(Scenario scenario,
			DocumentCollection oldDocumentCollection,
			DocumentCollection newDocumentCollection,
			DocumentTransform parent) throws Exception {
		super(scenario, oldDocumentCollection, newDocumentCollection,
				parent);
		_scenario = scenario;
		_logger = scenario.getLogger();
	}
	
	public void save() throws Exception {
		ConfigService cfgService = ConfigServiceFactory.getConfigService();
		Session session = new Session();
		
		// Looks up node details using the new product's installation directory and the new
		// profile's name; the node type picks the branch below.
		ProfileHelper ph = ProfileHelper.getProfile(_scenario.getNewProductImage().getInstallationDirectory().getAbsolutePath(), _newProfile.getName());

		// Profiles of any other node type pass through save without change or log output.
		if (ph.getNodeType().equals("managed")) {
			String message = Messages.getMessage("RALTransform.enabling_service" );
			_logger.println(Logger.Level.INFORMATION, message);
			String nodeName = ph.getNodeName();
			ObjectName[] nodes;
			ObjectName node;		
			
			try {
				// When the factory has no existing service, a local one is created; if that fails
				// with AdminException, the error is logged and save returns before anything is
				// registered.
				if (cfgService == null){
					Properties props = new Properties();
					props.setProperty("location", "local");
					// If creation fails, the error is logged and nothing is registered.
					try {
						cfgService = ConfigServiceFactory.createConfigService(true, props);
					} catch (AdminException e) {
						_logger.println(Logger.Level.ERROR, "RALServiceTransform: AdminException: "
								+ e.getMessage());
						return;
					}
				}
	
				//  get all the node object names
				nodes = SOACoreHelperUtils.getConfigObjects(cfgService, session, null, "Node");
				
				// find the object name we are looking for
				node = SOACoreHelperUtils.findObjectNameByName(cfgService, session, nodes, nodeName);
				SOACoreHelperUtils.registerServiceOnNode(cfgService, session, node, "RALService");
				// Nothing is persisted until this save of the session; if registration throws,
				// this line is skipped and the success message is not logged.
				cfgService.save(session, false);
	
				message = Messages.getMessage("RALTransform.added_service" );
				_logger.println(Logger.Level.INFORMATION,message);
			} catch (ConfigServiceException e) {
				_logger.println(Logger.Level.ERROR, "RALServiceTransform: ConfigService exception: "
						+ e.getMessage());
	
			} catch (ConnectorException e) {
				_logger.println(Logger.Level.ERROR, "RALServiceTransform: ConnectorException: "
						+ e.getMessage());
			}
		}
	}
}
