package com.ibm.wbicore.migration.internal.extension;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wbicore.migration.MigrationException;
import com.ibm.wbicore.migration.WASMigrationModificationImpl;
import com.ibm.wbicore.migration.common.Constants;
import com.ibm.wbicore.migration.common.PrereqChecker;
import com.ibm.wbicore.migration.common.Utilities;
import com.ibm.wsspi.migration.transform.ApplicationTransform;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.transform.MigrationFactoryEnablementState;
import com.ibm.wsspi.migration.utility.ArgumentsVerification;
import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Migration modification for the WBI core augmentor. It adds the WBI core
 * transforms and keeps sample applications from being migrated to an
 * application server profile.
 */
public class WBICoreWASMigrationModification extends WASMigrationModificationImpl {
	public static final String COPYRIGHT = "\u00a9 Copyright Sample Vendor 2009."; //$NON-NLS-1$

	private static TraceComponent _tc = Tr.register(WBICoreWASMigrationModification.class, null, "com.ibm.wbicore.migration.WBIMigrationPIIMessages"); //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Matched exactly, and case-sensitively, against the application transform name.
	 */
	private static final Set SAMPLES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[] {
	    "SCASamples.ear", 
	    "SOACoreIVTApp.ear", 
	    "WBISamplesGallery.ear", 
	    "RelSample.ear", 
	    "BRSample.ear", 
	    "BSMSample.ear", 
	    "cmpaSample.ear", 
	    "JMXSample.ear", 
	    "ITSample.ear",
	    "AdapterSample.ear",
	    "wpsFEMgr_6.1.2.ear",
	    "wpsFEMgr_6.2.0.ear"})));
	   
	public MigrationFactoryEnablementState isPreUpgradeEnabled(Scenario scenario)
	throws Exception {
		return null;
	}

	public MigrationFactoryEnablementState isPostUpgradeEnabled(Scenario scenario)
	throws Exception {
		return null;
	}

	public void validateArgumentsPost(Scenario scenario,
			ArgumentsVerification argValidate) {
	}

	public void validateArgumentsPre(Scenario scenario,
			ArgumentsVerification argValidate) {
	}

	public void providePostUpgradeApplicationsTransforms(
			List<ApplicationTransform> transforms, Scenario scenario) {
	}

	/* 
	 * No command line help is provided
	 */
	public List<String> provideCommandLineHelpPost() {
		return null;
	}

	/* 
	 * No command line help is provided
	 */
	public List<String> provideCommandLineHelpPre() {
		return null;
	}

    /**
     * Allow extenders to remove application transforms from the list of
     * application transforms to process. For example an extender implementaion
     * could make a product decision to not migrate certain applications. Return
     * true from this method to mark the application transform so that it is not
     * included in the final list of application transforms that get processed.
     * 
     * Modified below to prevent sample applications from migrating when migrating 
     * to an application server profile
     *  
     *  
     * @param appTransform  The application transform to evaluate to see if it should be removed
     * @return              True if the given application transform should be removed from processing.
     */
    public boolean shouldRemoveApplicationTransform(DocumentTransform appTransform) {
        // Samples are dropped only when the target is an application server profile; other profile
        // types still migrate them.
        return appTransform.getScenario().getNewProductImage().getProfile().isApplicationServer() && SAMPLES.contains( appTransform.getName() );
    }

	public void providePreUpgradeTransforms(final Vector transforms, Scenario scenario) throws Exception {
		Tr.entry(_tc, "providePreUpgradeTransforms", new Object[] { transforms, scenario });
		// The base transforms go into the vector first, so they run before the ones added here.
		super.providePreUpgradeTransforms(transforms, scenario);
		
		if (Utilities.isZOS()) {
			// fix up the profile registry on zos
			transforms.add(new ZOSProfileRegistryTransform(scenario));
		}
	}

	public void providePostUpgradeTransforms(final Vector transforms, Scenario scenario) throws Exception {
		Tr.entry(_tc, "providePostUpgradeTransforms", new Object[] { transforms, scenario });
		super.providePostUpgradeTransforms(transforms, scenario);

		// The WBI core transforms are added only when the new profile carries the "wbicore"
		// augmentor. Each is added in the order it will be processed.
		if (Utilities.hasAugmentor(_newProfile, "wbicore")) {
			transforms.add(new WBICoreVariablesTransform(scenario));
			
			// Common DB transformation
			transforms.add(new CommonDBTransform(scenario));
			transforms.add(new RALServiceTransform(scenario));
			
			if (Utilities.isZOS()) {
				// zos system apps transform
				transforms.add(new ZOSSystemAppTransform(scenario));
			}
		}
		
	}

	/**
	 * Checks the previous version and the profile augmentors before migrating
	 * 
	 * @param scenario
	 * @param oldProfile
	 * @param newProfile
	 * @throws MigrationException
	 */
	public void confirmScenario(Scenario scenario, Profile oldProfile, Profile newProfile) throws MigrationException {
		Tr.entry(_tc, "confirmScenario", new Object[] { scenario, oldProfile, newProfile });
		
		// make sure migrating from a supported previous version
		PrereqChecker.requirePreviousVersion(scenario.getBackupDirectory().getFile(), "ND", Constants.MIGRATEABLE_PREV_VERSIONS);
		
		// On z/OS the augmentor is checked against the backup directory instead of the old
		// profile.
		if (Utilities.isZOS()) {
			// check for existence of the augmentor in the backup directory
			PrereqChecker.checkProfileAugmentor(scenario.getBackupDirectory().getFile(), newProfile, "wbicore", "SOACORE");
		} else {
			// check for the existence of an augmentor on the profile
			PrereqChecker.checkProfileAugmentor(oldProfile, newProfile, "wbicore", "SOACORE");
		}
	}
	
}
