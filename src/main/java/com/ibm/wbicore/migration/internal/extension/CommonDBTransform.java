/*
 * Registers two property files to be carried from the old profile to the new one during migration.
 * The constructor binds the old profile's "properties" collection as source and the new profile's
 * "temp" collection as target, then calls populateTransform. That method passes the base class's
 * mapping vector to initPropertiesDocumentTransforms, which appends one copy mapping for
 * "commondb.properties" and one for "wbiserver.properties". Progress lines also go to standard
 * output.
 */
package com.ibm.wbicore.migration.internal.extension;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wsspi.migration.document.BasicTransformMapping;
import com.ibm.wsspi.migration.document.CopyDocumentProcessor;
import com.ibm.wsspi.migration.document.TransformMappingKey;
import com.ibm.wsspi.migration.transform.TransactionalDocumentTransform;
import com.ibm.wsspi.migration.utility.Logger;
import com.ibm.wsspi.migration.utility.Scenario;

import java.util.Vector;

public class CommonDBTransform extends TransactionalDocumentTransform {

	public final static String COPYRIGHT = "\u00a9 Copyright IBM Corporation 2009.";

	/** Trace component */
	private static TraceComponent _tc = Tr.register(CommonDBTransform.class,
			null, "com.ibm.wbicore.migration.WBIMigrationPIIMessages");

	protected Scenario _scenario = null;
	protected Logger _logger = null;

	/**
	 * Static mappings shared by every instance; each pairs a file-name key with
	 * CopyDocumentProcessor, so the matched document is copied rather than edited.
	 */
	protected static final BasicTransformMapping COMMONDB_PROPERTY_FILE_MAPPING = new BasicTransformMapping(
			new TransformMappingKey("commondb.properties"),
			CopyDocumentProcessor.class);
	protected static final BasicTransformMapping WBISERVER_PROPERTY_FILE_MAPPING = new BasicTransformMapping(
			new TransformMappingKey("wbiserver.properties"),
			CopyDocumentProcessor.class);

	public CommonDBTransform(Scenario scenario) throws Exception {
		// Source and target are different collections ("properties" versus "temp"), so copies land
		// under the new profile's temp area; the parent transform is null.
		super(scenario, scenario.getOldProductImage().getProfile()
				.getDocumentCollection().getChild("properties"), scenario
				.getNewProductImage().getProfile().getDocumentCollection()
				.getChild("temp"), null);

		System.out.println("TBC: calling populateTransform");
		populateTransform();
	}

	protected void populateTransform() throws Exception {
		Tr.entry(_tc, "populateTransform");

		System.out.println("TBC: calling initPropertiesDocumentTransform");
		initPropertiesDocumentTransforms(getTransformMappings());
	}

	/**
	 * Appends to whatever vector it is given without checking its contents, so calling it twice on
	 * the same vector adds each mapping twice.
	 */
	protected void initPropertiesDocumentTransforms(Vector propertiesMappings) {
		Tr.entry(_tc, "initPropertiesDocumentTransforms", propertiesMappings);
		System.out.println("TBC: adding COMMONDB_PROP");
		propertiesMappings.add(COMMONDB_PROPERTY_FILE_MAPPING);
		propertiesMappings.add(WBISERVER_PROPERTY_FILE_MAPPING);
	}
}
