package com.ibm.wbicore.migration.internal.extension;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wbicore.migration.common.Utilities;
import com.ibm.wsspi.migration.document.BasicTransformMapping;
import com.ibm.wsspi.migration.document.CopyDocumentProcessor;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.document.TransformMappingKey;
import com.ibm.wsspi.migration.document.exceptions.NotFoundException;
import com.ibm.wsspi.migration.document.wccm.WCCMTransformMapping;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.transform.TransactionalDocumentTransform;
import com.ibm.wsspi.migration.utility.Scenario;

import java.util.Iterator;
import java.util.Vector;

/**
 * Default document transform for WBI WCCM upgrade. This class can be sub-classed to provide version specific transforms.
 */
public abstract class WCCMTransactionalDocumentTransform extends TransactionalDocumentTransform {

	public final static String COPYRIGHT = "© Copyright Example Vendor 2009.";

	private static TraceComponent _tc = Tr.register(WCCMTransactionalDocumentTransform.class, null, "com.ibm.wbicore.migration.WBIMigrationPIIMessages");
	
	/**
	 * Constructor using the "config" collections of the old and new profiles.
	 */
	public WCCMTransactionalDocumentTransform(Scenario scenario) throws Exception {
		// Both profiles must contain a "config" child collection. The parent is null, so this
		// instance is the root of its transform tree.
		this(scenario, scenario.getOldProductImage().getProfile().getDocumentCollection().getChild("config"), 
				 scenario.getNewProductImage().getProfile().getDocumentCollection().getChild("config"), null);
	}
	

	/**
	 * Constructor.
	 */
	public WCCMTransactionalDocumentTransform(Scenario scenario, DocumentCollection oldDocumentCollection,
		DocumentCollection newDocumentCollection, DocumentTransform parent) throws Exception {
		// populateTransform runs inside the constructor, before any subclass field initializers.
		// Overrides of getDocumentProcessorClass, the get*FilesToUpdate methods and the init*
		// methods must not rely on subclass instance fields.
		super(scenario, oldDocumentCollection, newDocumentCollection, parent);

		populateTransform();
	}

	/**
	 * This method must be overridden by the sub-classes and must return the document processor class used
	 * for the files to update.
	 */
	protected abstract Class getDocumentProcessorClass();

	/**
	 * Implementing classes can override this method to provide file names to be updated at the cell level.
	 */
	protected String[] getCellFilesToUpdate() {
		// An empty array gives no processor mappings at cell level. The default copy mappings from
		// initCellDocumentTransforms are still added.
		return new String[0];
	}
	
	/**
	 * Implementing classes can override this method to provide file names to be updated at the Node level.
	 */
	protected String[] getNodeFilesToUpdate() {
		return new String[0];
	}
	
	/**
	 * Implementing classes can override this method to provide file names to be updated at the Clusters level.
	 */
	protected String[] getClusterFilesToUpdate() {
		return new String[0];
	}
	
	/**
	 * Implementing classes can override this method to provide file names to be updated at the Server level.
	 */
	protected String[] getServerFilesToUpdate() {
		return new String[0];
	}
	
	/** 
	 * Populates the transform mappings for the cell, its nodes and its clusters.
	 * @throws Exception 
	 */
	protected void populateTransform() throws Exception {

		Tr.entry(_tc, "populateTransform");

		//
		// Get the Cell level transform.
		//
		DocumentTransform cellTransform = (DocumentTransform)getChild("cells").getChildren().get(0);


		//
		// Add mappings for the cell level files to update.
		//
		initDocumentTransforms(getCellFilesToUpdate(), cellTransform.getTransformMappings(), cellTransform.getOldDocumentCollection());

		//
		// Initialize all the collaborators at the Cell level by calling the methods below
		//
		initCellDocumentTransforms(cellTransform.getTransformMappings());

		//
		// Now deal with the Nodes
		//
		populateNodesTransform(cellTransform.getChild("nodes"));

		//
		// Now try and deal with Clusters if necessary. They may not be present in which case we
		// can just ignore the request.
		//
		try {
			// An absent child may be reported either by NotFoundException or by a null return.
			// Both cases are treated as "no clusters" and leave the cell mappings in place.
			DocumentTransform clustersTransform = cellTransform.getChild("clusters");
			if(clustersTransform != null) {
				Vector clusterTransforms = clustersTransform.getChildren();
				for (int i = 0; i < clusterTransforms.size(); i++) {
					DocumentTransform clusterTransform = (DocumentTransform)clusterTransforms.get(i);
					Tr.debug(_tc, "Populating cluster level Transforms for level: "+clusterTransform.getName());		
					
					//
					// Initialize all the collaborators at the Cluster level by calling the methods below
					//
					initClustersDocumentTransforms(clusterTransform.getTransformMappings());			
				}
			}
		}
		catch (NotFoundException nfe) {			
		}		
	}

	/**
	 * Implementing classes can override this method to add node level transforms for node specific collaborators such as resources-bpc.xml
	 * etc.
	 * @param nodesTransform
	 * @throws Exception 
	 */
	protected void populateNodesTransform(DocumentTransform nodesTransform) throws Exception {

		Tr.entry(_tc, "populateNodesTransform", new Object[] {nodesTransform});

		//
		// Determine if we must deal with the node that owns cell-core.xml or the nodes
		// that are federated.
		//
		String owningNodeName = Utilities.getOwningNodeName(getScenario().getNewProductImage().getProfile(),
				getScenario().getNewProductImage().getInstallationDirectory());
		
		// The node that owns cell-core.xml always gets the full node and server treatment. Every
		// other node is handled only when the new profile is a deployment manager, and is skipped
		// with no mappings otherwise.
		Vector nodeTransforms = nodesTransform.getChildren();
		for (int i = 0; i < nodeTransforms.size(); i++) {
			DocumentTransform nodeTransform = (DocumentTransform)nodeTransforms.get(i);
			
			//
			// Check to see if I need to deal with the node that owns cell-core.xml or the
			// nodes that are federated.
			//
			if(nodeTransform.getName().equals(owningNodeName)) {
				Tr.debug(_tc, "Population Transforms for owning node: "+nodeTransform.getName());
				populateOwningNodeLevelTransforms(nodeTransform);
			}
			else if(getScenario().getNewProductImage().getProfile().isDeploymentManager()) {
				Tr.debug(_tc, "Population Transforms for node: "+nodeTransform.getName());
				populateFederatedNodeLevelTransforms(nodeTransform);
			}
		}
	}

	/**
	 * Implementing classes can override this method to add node level transforms for node specific collaborators such as resources-bpc.xml
	 * etc.
	 * @param nodeTransform
	 * @throws Exception 
	 */
	protected void populateOwningNodeLevelTransforms(DocumentTransform nodeTransform) throws Exception {

		Tr.entry(_tc, "populateOwningNodeLevelTransforms", nodeTransform);

		//
		// Add mappings for the node level files to update.
		//
		initDocumentTransforms(getNodeFilesToUpdate(), nodeTransform.getTransformMappings(), 
				nodeTransform.getOldDocumentCollection());

		//
		// Initialize all the collaborators at the Node level by calling the methods below
		//
		initOwningNodeDocumentTransforms(nodeTransform.getTransformMappings());
		
		//
		// Now try and deal with servers if necessary. They may not be present in which case we
		// can just ignore the request.
		//
		DocumentTransform child = null;
		// If there is no servers child, either thrown or null, the method returns after the
		// node-level mappings have been added.
		try {
			child = nodeTransform.getChild("servers");
		}
		catch (NotFoundException nfe) {			
			return;
		}
		if(child == null) {
			return;
		}
		populateServersTransform(child);

		//
		// Now deal with the servers
		//
		Vector serverTransforms = child.getChildren();
		for (int i = 0; i < serverTransforms.size(); i++) {
			DocumentTransform serverTransform = (DocumentTransform)serverTransforms.get(i);
			Tr.debug(_tc, "Populating server level Transforms for level: "+serverTransform.getName());		
			// Owning-node servers get the version-specific handling of server-core.xml through
			// initOwningServerDocumentTransforms.
			initOwningServerDocumentTransforms( serverTransform.getTransformMappings());			
		}

	}

	/**
	 * Implementing classes can override this method to add federated node level transforms for node specific collaborators such as resources-bpc.xml
	 * etc.
	 * @param nodeTransform
	 * @throws Exception 
	 */
	protected void populateFederatedNodeLevelTransforms(DocumentTransform nodeTransform) throws Exception {

		Tr.entry(_tc, "populateFederatedNodeLevelTransforms", nodeTransform);

		//
		// Initialize all the collaborators at the Node level by calling the methods below
		//
		initFederatedNodeDocumentTransforms(nodeTransform.getTransformMappings());
		
		DocumentTransform child = null;
		// The absent-servers handling is the same as for the owning node. Federated nodes get no
		// getNodeFilesToUpdate processor mappings, only the default copies.
		try {
			child = nodeTransform.getChild("servers");
		}
		catch (NotFoundException nfe) {			
			return;
		}
		if(child == null) {
			return;
		}

		//
		// Now deal with the servers
		//
		Vector serverTransforms = child.getChildren();
		for (int i = 0; i < serverTransforms.size(); i++) {
			DocumentTransform serverTransform = (DocumentTransform) serverTransforms.get(i);
			Tr.debug(_tc, "Populating server level Transforms for level: " + serverTransform.getName());
			initFederatedServerDocumentTransforms(serverTransform.getTransformMappings());
		}

		//
		// Add copy processors for the files of every other child of the node.
		//
		Iterator iterator = nodeTransform.getChildren().iterator();
		while (iterator.hasNext()) {
			DocumentTransform transform = (DocumentTransform)iterator.next();

			//
			// Do nothing with the servers transform
			//
			if(transform.getName().equals("servers")) {
				// Skipping "servers" keeps server documents limited to the explicit mapping
				// lists, so each file is not blindly copied.
				continue;
			}

			//
			// Add a CopyDocumentProcessor for everything else.
			//
			addGenericCopyDocumentProcessors(transform);
		}
	}
	
	/** 
	 * Recursively traverses through DocumentTransform object and adds a CopyDocumentProcessor for each
	 * file found at every level for the DocumentTransform.
	 * @param transform
	 * @throws Exception
	 */
	protected void addGenericCopyDocumentProcessors(DocumentTransform transform) throws Exception {

		Tr.entry(_tc, "addGenericCopyDocumentProcessors", transform);
		
		//
		// Add the specified copy document processors for files that exist
		//
		String[] documents = transform.getOldDocumentCollection().getDocumentNames();
		// getDocumentNames must not return null. An empty array adds nothing at this level, but
		// the children are still visited.
		if(documents.length > 0) {
			for(int i=0; i < documents.length; i++) {
				Vector mappings = transform.getTransformMappings();
				// Every document name gets a copy mapping, whether or not another mapping for the
				// same name already exists in the list.
				mappings.add(new BasicTransformMapping(new TransformMappingKey(documents[i]), CopyDocumentProcessor.class)); 
			}
		}
		
		//
		// Now deal with the children's of this DocumentTransform
		//
		Iterator childTransforms = transform.getChildren().iterator();
		while(childTransforms.hasNext()) {
				// The recursion goes as deep as the child transforms nest and stops at transforms
				// with no children.
				addGenericCopyDocumentProcessors( (DocumentTransform)childTransforms.next());
		}
	}

	/**
	 * Method to populate all the transforms for the servers transform folder.
	 * This method will iterate through each child transform and add the mappings
	 * for the server level files to update.
	 * @param serversTransform
	 * @throws Exception 
	 */
	protected void populateServersTransform(DocumentTransform serversTransform) throws Exception {

		// Only the getServerFilesToUpdate processor mappings are added here; no default copy
		// mappings are added.
		Tr.entry(_tc, "populateServersTransform", new Object[]{serversTransform});

		//
		// First extract all the children and add the mappings for each one.
		//
		Vector serverTransforms = serversTransform.getChildren();
		for (int i = 0; i < serverTransforms.size(); i++) {
			DocumentTransform serverTransform = (DocumentTransform)serverTransforms.get(i);

			//
			// Add mappings for the server level files to update.
			//
			initDocumentTransforms(getServerFilesToUpdate(), serverTransform.getTransformMappings(), 
					serverTransform.getOldDocumentCollection());

		}
	}

	/**
	 * Adds a mapping using the document processor class of this transform for each of the given
	 * files that exists in the old document collection.
	 *  
	 * @param filesToUpdate
	 * @param mappings
	 * @param oldDC
	 */
	private void initDocumentTransforms(String[] filesToUpdate, Vector mappings, DocumentCollection oldDC) {

		Tr.entry(_tc, "initDocumentTransforms", new Object[] {filesToUpdate, mappings, oldDC});

		// filesToUpdate must not be null. Names missing from oldDC are skipped without notice, so
		// listing a file that does not exist at this level is harmless.
		for (int index = 0; index < filesToUpdate.length; index++) {
			if(oldDC.documentExists(filesToUpdate[index])) {
				// getDocumentProcessorClass is called once per existing file and wrapped in a
				// WCCMTransformMapping, unlike the plain copy mappings.
				mappings.add(new WCCMTransformMapping(new TransformMappingKey(filesToUpdate[index]), getDocumentProcessorClass()));
			}
		}
	}
		
	/**
	 * Method which can be overridden to provide default cell level collaborators.
	 */
	protected void initCellDocumentTransforms(Vector cellMappings)
	{
		// These copy mappings are added whether or not the file exists in the old collection. A
		// name also returned by getCellFilesToUpdate ends up with both a processor mapping and a
		// copy mapping.
		Tr.entry(_tc, "initCellDocumentTransforms", cellMappings);

		//
		// Add document for files available for processing.
		//
		cellMappings.add(new BasicTransformMapping(new TransformMappingKey("cell-core.xml"), CopyDocumentProcessor.class));
		cellMappings.add(new BasicTransformMapping(new TransformMappingKey("wbi-topologies.xml"), CopyDocumentProcessor.class));
		cellMappings.add(new BasicTransformMapping(new TransformMappingKey("cell-wbi.xml"), CopyDocumentProcessor.class));
		cellMappings.add(new BasicTransformMapping(new TransformMappingKey("config-rest.xml"), CopyDocumentProcessor.class));
		cellMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-bpc.xml"), CopyDocumentProcessor.class));
		cellMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-wbi.xml"), CopyDocumentProcessor.class));
	}

	/**
	 * Method which can be overridden to provide default cluster level collaborators.
	 */
	protected void initClustersDocumentTransforms(Vector clusterMappings)
	{
		Tr.entry(_tc, "initClustersDocumentTransforms", clusterMappings);

		//
		// Add document for files available for processing.
		//
		clusterMappings.add(new BasicTransformMapping(new TransformMappingKey("config-bpc.xml"), CopyDocumentProcessor.class));
		clusterMappings.add(new BasicTransformMapping(new TransformMappingKey("config-bspace.xml"), CopyDocumentProcessor.class));
		clusterMappings.add(new BasicTransformMapping(new TransformMappingKey("cluster-core.xml"), CopyDocumentProcessor.class));
		clusterMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-bpc.xml"), CopyDocumentProcessor.class));
		clusterMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-wbi.xml"), CopyDocumentProcessor.class));
	}

	/**
	 * Method which can be overridden to provide default node level collaborators.
	 */
	protected void initOwningNodeDocumentTransforms(Vector nodeMappings)
	{
		Tr.entry(_tc, "initOwningNodeDocumentTransforms", nodeMappings);

		//
		// Add document for files available for processing.
		//
		nodeMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-bpc.xml"), CopyDocumentProcessor.class));
		nodeMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-wbi.xml"), CopyDocumentProcessor.class));
	}

	/**
	 * Method which can be overridden to provide default owning server level collaborators.
	 */
	protected void initOwningServerDocumentTransforms(Vector serverMappings)
	{
		// server-core.xml goes through CoreServerExtensionConfig here, while federated servers
		// copy it unchanged.
		Tr.entry(_tc, "initOwningServerDocumentTransforms", serverMappings);

		//
		// Add document for files available for processing.
		//
		serverMappings.add(new WCCMTransformMapping(new TransformMappingKey("server-core.xml"), CoreServerExtensionConfig.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("server-bpc.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-bpc.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("config-bpc.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("config-bspace.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("server-wbi.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-wbi.xml"), CopyDocumentProcessor.class));
	}

	/**
	 * Method which can be overridden to provide default federated node level collaborators.
	 */
	protected void initFederatedNodeDocumentTransforms(Vector nodeMappings)
	{
		Tr.entry(_tc, "initFederatedNodeDocumentTransforms", nodeMappings);

		//
		// Add document for files available for processing.
		//
		nodeMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-bpc.xml"), CopyDocumentProcessor.class));
		nodeMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-wbi.xml"), CopyDocumentProcessor.class));
	}

	/**
	 * Method which can be overridden to provide default federated server level collaborators.
	 */
	protected void initFederatedServerDocumentTransforms(Vector serverMappings)
	{
		// Same file list as for owning servers, except that server-core.xml is copied as is.
		Tr.entry(_tc, "initFederatedServerDocumentTransforms", serverMappings);

		//
		// Add document for files available for processing.
		//
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("server-core.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("server-bpc.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-bpc.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("config-bpc.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("config-bspace.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("server-wbi.xml"), CopyDocumentProcessor.class));
		serverMappings.add(new BasicTransformMapping(new TransformMappingKey("resources-wbi.xml"), CopyDocumentProcessor.class));
	}
}
