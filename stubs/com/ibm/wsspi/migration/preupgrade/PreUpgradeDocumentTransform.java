// Stand-in for the migration tool's PreUpgradeDocumentTransform: a DocumentTransform that the tool runs in the pre-upgrade.
package com.ibm.wsspi.migration.preupgrade;

import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.utility.Scenario;

public class PreUpgradeDocumentTransform extends DocumentTransform {
	public PreUpgradeDocumentTransform(Scenario scenario, DocumentCollection oldCollection,
			DocumentCollection newCollection, DocumentTransform parent) {
		super(scenario, oldCollection, newCollection, parent);
	}
}
