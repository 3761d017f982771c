// Stand-in for the migration tool's WCCM processor helper, a bare type handed to each WCCM processor.
package com.ibm.wsspi.migration.document.wccm;

public class WCCMDocumentProcessorHelper {
}
