package com.ibm.wbicore.migration.common;

import com.ibm.wsspi.profile.registry.Profile;

import java.util.List;
import java.util.Properties;

/**
 * Adjusts the arguments and template paths of the profile created for a migrated profile.
 */
public interface ProfileCreationHelper {
	Properties processArguments(Properties args, Profile oldProfile, String oldProfileDir, int profileType,
			List<String> rootTemplatePaths);
}
