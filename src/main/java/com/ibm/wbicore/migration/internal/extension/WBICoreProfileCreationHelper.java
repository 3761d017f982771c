/*
 * Adjusts profile-creation arguments for a migrated profile. It rewrites, in place, the first
 * template path containing "wbicore" so that its file extension becomes "wbicore". For profile
 * type 1 it adds "-dbDelayConfig" set to "true". It returns the same Properties object it was
 * given.
 */
package com.ibm.wbicore.migration.internal.extension;

import com.ibm.wbicore.migration.common.ProfileCreationHelper;
import com.ibm.wbicore.migration.internal.common.MigrationLogger;
import com.ibm.wsspi.profile.registry.Profile;

import java.util.List;
import java.util.ListIterator;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;

public class WBICoreProfileCreationHelper implements ProfileCreationHelper {
	public final static String COPYRIGHT = "\u00a9 Copyright IBM Corporation 2009.";

	public final static String CLASSNAME = WBICoreProfileCreationHelper.class.getSimpleName();			

	public Properties processArguments(Properties args, Profile oldProfile,
			String oldProfileDir, int profileType, List<String> rootTemplatePaths) {
		final String METHOD = "processArguments";
		
		MigrationLogger.entering(CLASSNAME, METHOD);
		
		
		ListIterator<String> i = rootTemplatePaths.listIterator();
		while (i.hasNext()) {
			String templatePath = i.next();
			
			if (templatePath.indexOf("wbicore") != -1) {
				// Only the extension of the last path segment is replaced. For example,
				// "/tpl/wbicore/default.es" becomes "/tpl/wbicore/default.wbicore", and a path
				// already ending in ".wbicore" comes out unchanged.
				URI templatePathURI = URI.createFileURI(templatePath);
				templatePathURI = templatePathURI.trimFileExtension();
				templatePathURI = templatePathURI.appendFileExtension("wbicore");
				templatePath = templatePathURI.toFileString();
				
				// Writes the new path back into the caller's list through the iterator, then
				// stops, so later matching paths are left as they were.
				i.set(templatePath);
				break;
			}
		}
		
		// for profile type 1, delay the database configuration
		if (profileType == 1) {
			args.setProperty("-dbDelayConfig", "true");
		}
		
		MigrationLogger.exiting(CLASSNAME, METHOD);
		return args;

	}
	
	
	
}
