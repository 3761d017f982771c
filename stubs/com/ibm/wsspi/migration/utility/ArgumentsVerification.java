// Stand-in for the migration tool's argument verification, a bare type.
package com.ibm.wsspi.migration.utility;

public class ArgumentsVerification {
}
