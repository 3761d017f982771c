package com.ibm.wbicore.migration;

import com.ibm.wbicore.migration.common.Utilities;
import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.util.Vector;

/**
 * Base of the migration modifications: confirms the scenario before the post-upgrade transforms are added.
 */
public abstract class WASMigrationModificationImpl {
	/** The profile being migrated to, set by providePostUpgradeTransforms. */
	protected Profile _newProfile;

	/** The base adds no pre-upgrade transforms. */
	public void providePreUpgradeTransforms(final Vector transforms, Scenario scenario) throws Exception {
	}

	public void providePostUpgradeTransforms(final Vector transforms, Scenario scenario) throws Exception {
		_newProfile = Utilities.getNewProfileFromScenario(scenario);
		confirmScenario(scenario, scenario.getOldProductImage().getProfile(), _newProfile);
	}

	public abstract void confirmScenario(Scenario scenario, Profile oldProfile, Profile newProfile) throws MigrationException;
}
