// Stand-in for the migration tool's BasicDocumentTransform: a DocumentTransform that the tool runs as it is.
package com.ibm.wsspi.migration.transform;

import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.utility.Scenario;

public class BasicDocumentTransform extends DocumentTransform {
	public BasicDocumentTransform(Scenario scenario, DocumentCollection oldCollection,
			DocumentCollection newCollection, DocumentTransform parent) {
		super(scenario, oldCollection, newCollection, parent);
	}
}
