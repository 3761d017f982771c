// Stand-in for the migration tool's MigrationFactoryEnablementState, a bare type.
package com.ibm.wsspi.migration.transform;

public class MigrationFactoryEnablementState {
}
