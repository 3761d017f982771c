package com.ibm.wbicore.migration.internal.extension;

import com.ibm.wsspi.migration.document.BasicTransformMapping;
import com.ibm.wsspi.migration.document.CopyDocumentProcessor;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.document.TransformMappingKey;
import com.ibm.wsspi.migration.document.exceptions.NotFoundException;
import com.ibm.wsspi.migration.preupgrade.PreUpgradeDocumentTransform;
import com.ibm.wsspi.migration.transform.BasicDocumentTransform;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.utility.Logger;
import com.ibm.wsspi.migration.utility.Scenario;

/**
* Copies profileRegistry.xml from the old product image to the "properties" collection of the new one.
*/
public class ZOSProfileRegistryTransform extends PreUpgradeDocumentTransform
{

	public final static String COPYRIGHT = "© Copyright Example Vendor 2009.";

	/** Instance of scenario for the current transform */
	protected static Scenario _scenario = null;

	/** Instance of logger for the current transform */
	protected Logger _logger = null;
	/**
	 * One shared static mapping object is added to every transform built by
	 * populateProfileRegistry.
	 */
	protected static final BasicTransformMapping PROFILE_REGISTRY_FILE_MAPPING = new BasicTransformMapping(new TransformMappingKey("profileRegistry.xml"), CopyDocumentProcessor.class);
	
	/**
	 * Static, so only the first instance created in the JVM adds the profile registry child. Later
	 * instances have no children from this class.
	 */
	private static boolean alreadyRan = false;
	
	/**
	 * ZOSProfileRegistryTransform Constructor.
	 */
	public ZOSProfileRegistryTransform(Scenario scenario) throws Exception  {
		super(scenario, scenario.getOldProductImage().getDocumentCollection(), scenario.getNewProductImage().getDocumentCollection(), null);
		
		//
		// Only populate once; the scenario is kept in a static reference.
		//
		if(!alreadyRan){ 
			// This must be set before populateProfileRegistry, which builds the child transform
			// with the static _scenario.
			_scenario = scenario;

			// Add a document transform for profileRegistry.xml with copy collaborator.
			populateProfileRegistry(this);
			
			alreadyRan = true;
		}
	} 
	
	/**
	 * Uses the static _scenario rather than one taken from the given transform, so the child gets
	 * the scenario of the first constructed instance.
	 */
	public static void populateProfileRegistry(DocumentTransform transform) throws Exception
	{
		DocumentCollection oldCollection = transform.getOldDocumentCollection();
		DocumentCollection newCollection = null;
		// If the new image has no "properties" collection, it is created so that the copy has a
		// target.
		try {
			newCollection = transform.getNewDocumentCollection().getChild("properties");
		}
		catch (NotFoundException nfe) {
			newCollection = transform.getNewDocumentCollection().addDocumentCollection("properties");		
		}
		
		// The child reads from the parent's old collection, which is the old product image root,
		// and writes into "properties".
		BasicDocumentTransform profileRegistryTransform = new BasicDocumentTransform(_scenario, oldCollection, newCollection, null);
		profileRegistryTransform.getTransformMappings().add(PROFILE_REGISTRY_FILE_MAPPING);
		
		// Add the transform
		transform.getChildren().add(profileRegistryTransform);
		
	}
	
}
