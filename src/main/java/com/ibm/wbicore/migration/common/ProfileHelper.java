package com.ibm.wbicore.migration.common;

import com.ibm.wbicore.migration.MigrationException;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A profile of an installation's profile registry, with its node type and node name.
 */
public class ProfileHelper {
	private static final Pattern WAS_NODE = Pattern.compile("^\\s*(?:export\\s+)?WAS_NODE=[\"']?([^\"'\\s;]+)", Pattern.MULTILINE);

	private final Profile profile;

	private ProfileHelper(Profile profile) {
		this.profile = profile;
	}

	public static ProfileHelper getProfile(String installRoot, String profileName) throws Exception {
		Profile profile = Profile.getProfile(new File(installRoot), profileName);
		if (profile == null) {
			throw new MigrationException("No profile " + profileName + " in the profile registry of " + installRoot);
		}
		return new ProfileHelper(profile);
	}

	/** The last segment of the profile's template: default, dmgr or managed. */
	public String getNodeType() {
		return new File(profile.getTemplate()).getName();
	}

	/** WAS_NODE as the profile's bin/setupCmdLine.sh sets it. */
	public String getNodeName() throws Exception {
		File script = new File(profile.getPath(), "bin/setupCmdLine.sh");
		Matcher m = WAS_NODE.matcher(Files.readString(script.toPath()));
		if (!m.find()) {
			throw new MigrationException("No WAS_NODE in " + script);
		}
		return m.group(1);
	}
}
