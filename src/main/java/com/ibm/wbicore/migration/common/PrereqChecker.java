package com.ibm.wbicore.migration.common;

import com.ibm.wbicore.migration.MigrationException;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Checks that a scenario can be migrated.
 */
public class PrereqChecker {
	/**
	 * Requires the product of that id in the backup's properties/version/*.product to be at one of the given
	 * previous versions (version prefixes such as "6.1").
	 */
	public static void requirePreviousVersion(File backupDir, String productId, String[] versions) throws MigrationException {
		File[] products = new File(backupDir, "properties/version").listFiles((dir, name) -> name.endsWith(".product"));
		for (File product : products == null ? new File[0] : products) {
			String id, version;
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(product);
				id = doc.getElementsByTagName("id").item(0).getTextContent().trim();
				version = doc.getElementsByTagName("version").item(0).getTextContent().trim();
			} catch (Exception e) {
				throw new MigrationException("Can't read " + product + ": " + e, e);
			}
			if (id.equals(productId)) {
				for (String prefix : versions) {
					if (version.equals(prefix) || version.startsWith(prefix + ".")) {
						return;
					}
				}
				throw new MigrationException(productId + " " + version + " can't be migrated: the previous version must be one of "
						+ Arrays.toString(versions));
			}
		}
		throw new MigrationException("No " + productId + " product in " + new File(backupDir, "properties/version"));
	}

	/** Refuses an old profile with the augmentor whose new profile lacks it. */
	public static void checkProfileAugmentor(Profile oldProfile, Profile newProfile, String augmentor, String product)
			throws MigrationException {
		if (Utilities.hasAugmentor(oldProfile, augmentor) && !Utilities.hasAugmentor(newProfile, augmentor)) {
			throw new MigrationException("Profile " + oldProfile.getName() + " is augmented with " + product + " ("
					+ augmentor + "): the new profile " + newProfile.getName() + " must be augmented with it too");
		}
	}

	/** The same check with the old profile of the new one's name, read from the backup's profile registry. */
	public static void checkProfileAugmentor(File backupDir, Profile newProfile, String augmentor, String product)
			throws MigrationException {
		Profile oldProfile;
		try {
			oldProfile = Profile.getProfile(backupDir, newProfile.getName());
		} catch (Exception e) {
			throw new MigrationException("Can't read the profile registry of " + backupDir + ": " + e, e);
		}
		if (oldProfile != null) {
			checkProfileAugmentor(oldProfile, newProfile, augmentor, product);
		}
	}
}
