// Stand-in for the migration tool's ApplicationTransform, a bare type.
package com.ibm.wsspi.migration.transform;

public class ApplicationTransform {
}
