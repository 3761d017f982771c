package com.ibm.wbicore.migration.common;

/**
 * Constants of the WBI core migration.
 */
public class Constants {
	/** The previous levels a profile can be migrated from, as version prefixes. */
	public static final String[] MIGRATEABLE_PREV_VERSIONS = { "6.0", "6.1" };
}
