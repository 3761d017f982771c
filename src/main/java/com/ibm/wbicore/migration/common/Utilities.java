package com.ibm.wbicore.migration.common;

import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;

/**
 * Helpers on the platform, the profiles and the scenario of a migration.
 */
public class Utilities {
	public static boolean isZOS() {
		String os = System.getProperty("os.name");
		return "z/OS".equalsIgnoreCase(os) || "OS/390".equalsIgnoreCase(os);
	}

	public static boolean hasAugmentor(Profile profile, String augmentor) {
		return profile.getAugmentors().contains(augmentor);
	}

	public static Profile getNewProfileFromScenario(Scenario scenario) {
		return scenario.getNewProductImage().getProfile();
	}

	/** The node name of that profile, as the installation's profile registry and the profile's scripts give it. */
	public static String getOwningNodeName(Profile profile, File installDir) throws Exception {
		return ProfileHelper.getProfile(installDir.getAbsolutePath(), profile.getName()).getNodeName();
	}

	/** The new profile's wsadmin script, quoted. */
	public static String getWSADMINCommand(Scenario scenario) {
		String script = System.getProperty("os.name").startsWith("Windows") ? "wsadmin.bat" : "wsadmin.sh";
		File bin = new File(getNewProfileFromScenario(scenario).getPath(), "bin");
		return FileUtilities.quotedFileName(new File(bin, script).getAbsolutePath());
	}
}
