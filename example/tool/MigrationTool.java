// The example: does the migration tool's part for the WBI core extension and no more. It builds the scenario
// from an old installation, a new one and a backup directory, asks WBICoreWASMigrationModification for its
// transforms and runs them.
package tool;

import com.ibm.wbicore.migration.MigrationException;
import com.ibm.wbicore.migration.common.Utilities;
import com.ibm.wbicore.migration.internal.extension.WBICoreProfileCreationHelper;
import com.ibm.wbicore.migration.internal.extension.WBICoreWASMigrationModification;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.transform.BasicDocumentTransform;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.utility.Logger;
import com.ibm.wsspi.migration.utility.ProductImage;
import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Command-line driver for three steps run on installation folders: pre, post and create. Each step
 * builds its own scenario or profile lookup and prints what it did to standard output.
 */
public class MigrationTool {
	static {
		// The JDK's process launcher reads os.name once, and knows no z/OS: the -Dos.name=z/OS that stands
		// for the tool's platform would keep wsadmin from starting. Load the launcher under this machine's name.
		String os = System.getProperty("os.name");
		// Off z/OS the property is set to its own value, so the name changes only on z/OS, and
		// only while the launcher class loads.
		System.setProperty("os.name", Utilities.isZOS() ? "Linux" : os);
		try {
			// Class.forName initializes the class, so its static setup runs now, under the swapped
			// name.
			Class.forName("java.lang.ProcessImpl");
		} catch (ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		} finally {
			// Restored in finally, even on failure, so Utilities.isZOS and the wsadmin script
			// choice still see the original name.
			System.setProperty("os.name", os);
		}
	}

	public static void main(String[] args) throws Exception {
		try {
			// The argument count must be exactly 3 for pre and 5 for post, but only at least 4 for
			// create. "create old AppSrv01 1" gives an empty template list, and each further
			// argument becomes one path. Anything else prints the usage and exits with 2.
			if (args.length == 3 && args[0].equals("pre")) {
				pre(new File(args[1]), new File(args[2]));
			} else if (args.length == 5 && args[0].equals("post")) {
				post(new File(args[1]), new File(args[2]), new File(args[3]), args[4]);
			} else if (args.length >= 4 && args[0].equals("create")) {
				// The sublist is copied into an ArrayList so the template list can be changed in
				// place. A non-numeric profile type throws NumberFormatException, which the catch
				// below does not take.
				create(new File(args[1]), args[2], Integer.parseInt(args[3]),
						new ArrayList<String>(Arrays.asList(args).subList(4, args.length)));
			} else {
				System.err.println("usage: pre <oldInstall> <backupDir>\n"
						+ "       post <oldInstall> <newInstall> <backupDir> <profileName>\n"
						+ "       create <oldInstall> <profileName> <profileType> <templatePath>...");
				System.exit(2);
			}
		} catch (MigrationException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	public static void pre(File oldInstall, File backupDir) throws Exception {
		// No profiles are given, and the backup folder serves as both the new product image and
		// the document collection.
		Scenario scenario = new Scenario(new ProductImage(oldInstall, null), new ProductImage(backupDir, null),
				new DocumentCollection(backupDir), new Logger());
		Vector transforms = new Vector();
		new WBICoreWASMigrationModification().providePreUpgradeTransforms(transforms, scenario);
		run(transforms);
	}

	public static void post(File oldInstall, File newInstall, File backupDir, String profileName) throws Exception {
		Profile oldProfile = profile(oldInstall, profileName), newProfile = profile(newInstall, profileName);
		// Must be set before the transforms run: a local config service created during them is
		// rooted at this folder.
		System.setProperty("was.repository.root", new File(newProfile.getPath(), "config").getAbsolutePath());
		Scenario scenario = new Scenario(new ProductImage(oldInstall, oldProfile), new ProductImage(newInstall, newProfile),
				new DocumentCollection(backupDir), new Logger());
		// One instance serves both the transforms and the application check.
		// providePostUpgradeTransforms stores the new profile in it and confirms the scenario
		// first, so a refused scenario throws before any transform runs.
		WBICoreWASMigrationModification modification = new WBICoreWASMigrationModification();
		Vector transforms = new Vector();
		modification.providePostUpgradeTransforms(transforms, scenario);
		run(transforms);

		for (File cell : folders(new File(oldProfile.getPath(), "config/cells"))) {
			for (File app : folders(new File(cell, "applications"))) {
				File newApp = new File(newProfile.getPath(), "config/cells/" + cell.getName() + "/applications/" + app.getName());
				// Built only to be passed to shouldRemoveApplicationTransform, never run. Its
				// target, the same cell and application path in the new profile, need not exist.
				DocumentTransform appTransform = new BasicDocumentTransform(scenario, new DocumentCollection(app),
						new DocumentCollection(newApp), null);
				System.out.println("Application " + app.getName()
						+ (modification.shouldRemoveApplicationTransform(appTransform) ? ": not migrated" : ": migrates"));
			}
		}
	}

	/** Returns the arguments; the template list is changed in place. */
	public static Properties create(File oldInstall, String profileName, int profileType, List<String> templatePaths)
			throws Exception {
		Profile profile = profile(oldInstall, profileName);
		Properties args = new Properties();
		args.setProperty("-profileName", profile.getName());
		args.setProperty("-profilePath", profile.getPath().getPath());
		// The helper's return value replaces the seeded arguments.
		args = new WBICoreProfileCreationHelper().processArguments(args, profile, profile.getPath().getPath(),
				profileType, templatePaths);
		System.out.println("Arguments: " + new TreeMap<Object, Object>(args));
		System.out.println("Templates: " + templatePaths);
		return args;
	}

	/**
	 * The transforms run in list order, and the first one that throws stops the rest.
	 */
	private static void run(Vector transforms) throws Exception {
		for (Object transform : transforms) {
			System.out.println("Running " + transform.getClass().getName());
			((DocumentTransform) transform).run();
		}
	}

	private static Profile profile(File install, String name) throws Exception {
		Profile profile = Profile.getProfile(install, name);
		if (profile == null) {
			throw new MigrationException("No profile " + name + " in " + new File(install, "properties/profileRegistry.xml"));
		}
		return profile;
	}

	private static File[] folders(File dir) {
		// listFiles gives null for a missing folder or a non-directory, and that becomes an empty
		// array. Sorting keeps the printed order stable.
		File[] folders = dir.listFiles(File::isDirectory);
		if (folders == null) {
			return new File[0];
		}
		Arrays.sort(folders);
		return folders;
	}
}
