/*
 * Tests the jobs end to end: each test copies the sample tree into a fresh temporary folder, runs
 * a MigrationTool step with System.out captured and os.name optionally set to z/OS, then checks
 * the files written and the lines printed. Edits to the new install's profile registry switch the
 * profile's template between default, managed and dmgr, or drop its wbicore augmentor, to reach
 * each branch.
 */
package tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbicore.migration.MigrationException;
import com.ibm.wbicore.migration.internal.extension.WCCMTransactionalDocumentTransform;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.document.wccm.BasicWCCMDocumentProcessor;
import com.ibm.wsspi.migration.document.wccm.WCCMTransformMapping;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.utility.Logger;
import com.ibm.wsspi.migration.utility.ProductImage;
import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The jobs, run as the example runs them on copies of the sample layout. */
class MigrationJobsTest {
	/**
	 * Path of the new profile's cell config. CONFIG.replace("new", "old") gives the old profile's
	 * path, because "new" occurs only once in it: "old/profiles/AppSrv01/config/cells/cell01/".
	 */
	static final String CONFIG = "new/profiles/AppSrv01/config/cells/cell01/";
	/**
	 * The new installation's profile registry; editing it changes the template or augmentors that
	 * the new profile reports.
	 */
	static final String REGISTRY = "new/properties/profileRegistry.xml";

	@TempDir
	Path tmp;
	File root;

	void layout() throws Exception {
		// Each call makes a new "run" folder, so a test that lays out twice never sees leftovers.
		root = Files.createTempDirectory(tmp, "run").toFile();
		for (Path p : Files.walk(Paths.get("sample")).toArray(Path[]::new)) {
			Path target = root.toPath().resolve(Paths.get("sample").relativize(p));
			// Files.walk lists a folder before its contents, so a folder is copied (created empty)
			// before its files arrive. The walk's root maps to root itself, which already exists
			// and is skipped.
			if (!Files.isDirectory(target)) {
				Files.copy(p, target);
			}
		}
	}

	File f(String path) {
		return new File(root, path);
	}

	void edit(String path, String from, String to) throws Exception {
		String text = Files.readString(f(path).toPath());
		// Fails when the text is absent, so a changed sample layout cannot make an edit silently
		// do nothing. Every occurrence is replaced.
		assertTrue(text.contains(from), from);
		Files.writeString(f(path).toPath(), text.replace(from, to));
	}

	/** Runs the step on z/OS or not, and returns what it printed. */
	static String run(boolean zos, Executable step) throws Throwable {
		String os = System.getProperty("os.name");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		// Only the z/OS case changes the name; Utilities.isZOS reads it inside the step.
		System.setProperty("os.name", zos ? "z/OS" : os);
		try {
			step.execute();
		} finally {
			System.setProperty("os.name", os);
			System.setOut(out);
		}
		return printed.toString();
	}

	String post(boolean zos) throws Throwable {
		return run(zos, () -> MigrationTool.post(f("old"), f("new"), f("backup"), "AppSrv01"));
	}

	/** xmi:type of each service of a server-core.xml, with its enable flags. */
	static TreeMap<String, List<String>> services(File serverCore) throws Exception {
		TreeMap<String, List<String>> services = new TreeMap<>();
		// The parser is not namespace-aware, so "xmi:type" is read as a literal attribute name. A
		// missing enable attribute reads as an empty string.
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(serverCore).getElementsByTagName("services");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// A type that appears twice gets two flags in its list, which lets a test check that a
			// service is kept once.
			services.computeIfAbsent(e.getAttribute("xmi:type"), t -> new ArrayList<>()).add(e.getAttribute("enable"));
		}
		return services;
	}

	// Job 1: post-upgrade

	@Test
	void postCopiesTheWbiDocumentsAndCommonDb() throws Throwable {
		layout();
		post(false);
		for (String doc : new String[] { "cell-wbi.xml", "resources-wbi.xml", "clusters/cluster1/cluster-core.xml",
				"nodes/node01/resources-wbi.xml", "nodes/node01/servers/server1/server-wbi.xml" }) {
			// Each WBI document must match the old profile's copy text for text.
			assertEquals(Files.readString(f(CONFIG.replace("new", "old") + doc).toPath()), Files.readString(f(CONFIG + doc).toPath()), doc);
		}
		assertTrue(f("new/profiles/AppSrv01/temp/commondb.properties").isFile());
		assertTrue(f("new/profiles/AppSrv01/temp/wbiserver.properties").isFile());
	}

	@Test
	void serverCoreKeepsCarriedServicesOnceAndAddsTheMissingOnesEnabled() throws Throwable {
		layout();
		post(false);
		TreeMap<String, List<String>> services = services(f(CONFIG + "nodes/node01/servers/server1/server-core.xml"));
		// The carried RALService keeps its disabled flag and appears only once.
		assertEquals(List.of("false"), services.get("coreserver:RALService"));
		assertEquals(List.of("true"), services.get("coreserver:XCTService"));
		// 2 carried services (RALService, XCTService) plus the 7 added ones below give 9 types.
		assertEquals(9, services.size());
		for (String added : new String[] { "coreserver:SCAServer", "coreserver:SCAClient", "coreserver:WBISessionService",
				"artifactloaderservice:ArtifactLoaderService", "coreserver:MonitorCoreService",
				"coreserver:CommonEventMonitor", "coreserver:CoreFramework" }) {
			assertEquals(List.of("true"), services.get(added), added);
		}
	}

	@Test
	void variablesPointAtTheNewInstallation() throws Throwable {
		layout();
		// A value-less entry added to the cell variables must come through unchanged, as checked
		// at the end.
		edit(CONFIG + "variables.xml", "</variables:VariableMap>", "<entries symbolicName=\"JDBC_DRIVER_PATH\"/></variables:VariableMap>");
		post(false);
		String node = Files.readString(f(CONFIG + "nodes/node01/variables.xml").toPath());
		assertTrue(node.contains("symbolicName=\"WBI_INSTALL_ROOT\" value=\"${WAS_INSTALL_ROOT}\""), node);
		assertTrue(node.contains("value=\"${WAS_INSTALL_ROOT}/universalDriver/lib\""), node);
		assertTrue(node.contains("value=\"${WAS_INSTALL_ROOT}/derby/lib\""), node);
		assertTrue(node.contains("value=\"/opt/IBM/WebSphere70/AppServer\""), node);
		String cell = Files.readString(f(CONFIG + "variables.xml").toPath());
		// The cell-level value is the new installation's absolute path.
		assertTrue(cell.contains("value=\"" + f("new").getAbsolutePath() + "\""), cell);
		assertTrue(cell.contains("symbolicName=\"JDBC_DRIVER_PATH\"/>"), cell);
	}

	@Test
	void serverFilesToUpdateGetTheDocumentProcessorOnTheOwningNode() throws Throwable {
		layout();
		// The scenario is built directly, without post, to inspect the transform tree before
		// anything runs.
		Scenario scenario = new Scenario(new ProductImage(f("old"), Profile.getProfile(f("old"), "AppSrv01")),
				new ProductImage(f("new"), Profile.getProfile(f("new"), "AppSrv01")), new DocumentCollection(f("backup")), new Logger());
		DocumentTransform transform = new WCCMTransactionalDocumentTransform(scenario) {
			protected Class getDocumentProcessorClass() {
				return BasicWCCMDocumentProcessor.class;
			}

			protected String[] getServerFilesToUpdate() {
				return new String[] { "server-wbi.xml" };
			}
		};
		// Walks from the first cell down to server1 of node01. The first child is taken because
		// the sample has one cell.
		DocumentTransform server = ((DocumentTransform) transform.getChild("cells").getChildren().get(0))
				.getChild("nodes").getChild("node01").getChild("servers").getChild("server1");
		// The server file named in getServerFilesToUpdate must appear as a WCCM mapping on that
		// server's transform.
		assertTrue(server.getTransformMappings().stream().anyMatch(m -> m instanceof WCCMTransformMapping
				&& ((WCCMTransformMapping) m).getKey().getName().equals("server-wbi.xml")));
	}

	@Test
	void ralServiceIsRegisteredOnAManagedNodeOnly() throws Throwable {
		layout();
		// With the default template nothing is saved; with managed, the config service's save
		// prints node01 with RALService.
		assertFalse(post(false).contains("Saved node"));
		edit(REGISTRY, "profileTemplates/default", "profileTemplates/managed");
		assertTrue(post(false).contains("Saved node node01 of cell cell01 with services [RALService]"));
	}

	@Test
	void otherNodesAreMigratedIntoADeploymentManagerOnly() throws Throwable {
		layout();
		post(false);
		// node02 is absent for a default profile. After switching to dmgr it is created, and
		// server2's server-core.xml is copied unchanged.
		assertFalse(f(CONFIG + "nodes/node02").exists());
		edit(REGISTRY, "profileTemplates/default", "profileTemplates/dmgr");
		post(false);
		assertTrue(f(CONFIG + "nodes/node02/resources-wbi.xml").isFile());
		assertEquals(Files.readString(f(CONFIG.replace("new", "old") + "nodes/node02/servers/server2/server-core.xml").toPath()),
				Files.readString(f(CONFIG + "nodes/node02/servers/server2/server-core.xml").toPath()));
	}

	// Job 2: confirming the scenario

	@Test
	void refusesAnUnsupportedVersionAndALostAugmentor() throws Throwable {
		layout();
		edit("backup/properties/version/ND.product", "6.1.0.17", "7.0.0.1");
		assertThrows(MigrationException.class, () -> post(false));
		edit("backup/properties/version/ND.product", "7.0.0.1", "6.0.2.9");
		edit(REGISTRY, "<augmentor template=\"profileTemplates/wbicore\"/>", "");
		assertThrows(MigrationException.class, () -> post(false));
	}

	@Test
	void onZosTheOldAugmentorIsReadFromTheBackup() throws Throwable {
		layout();
		edit(REGISTRY, "<augmentor template=\"profileTemplates/wbicore\"/>", "");
		// The backup gets the old registry while it still has the augmentor. Only then is the
		// augmentor removed from the old install's own registry.
		Files.copy(f("old/properties/profileRegistry.xml").toPath(), f("backup/properties/profileRegistry.xml").toPath());
		edit("old/properties/profileRegistry.xml", "<augmentor template=\"profileTemplates/wbicore\"/>", "");
		post(false);
		// Off z/OS the old install's registry is read, so the check passes; on z/OS the backup's
		// copy is read, and it still has the augmentor.
		assertThrows(MigrationException.class, () -> post(true));
	}

	// Job 3 and job 1e: z/OS

	@Test
	void zosPreUpgradeCopiesTheProfileRegistryIntoTheBackup() throws Throwable {
		layout();
		// A separate empty backup folder, so the copied registry can only come from the pre step.
		File backup = Files.createTempDirectory(tmp, "backup").toFile();
		run(true, () -> MigrationTool.pre(f("old"), backup));
		assertEquals(Files.readString(f("old/profileRegistry.xml").toPath()),
				Files.readString(new File(backup, "properties/profileRegistry.xml").toPath()));
	}

	@Test
	void zosSystemAppsAreUpdatedThroughWsadmin() throws Throwable {
		layout();
		// Named wsadmin.sh, the script Utilities.getWSADMINCommand picks off Windows, and made
		// executable so it can start.
		File wsadmin = f("new/profiles/AppSrv01/bin/wsadmin.sh");
		Files.copy(Paths.get("stubs/wsadmin.sh"), wsadmin.toPath());
		wsadmin.setExecutable(true);
		String printed = post(true);
		assertTrue(printed.contains("Invoking wsadmin") && !printed.contains("Failed to invoke wsadmin"), printed);
		assertTrue(Files.readString(f("backup/update_cbebrowser.jacl").toPath()).contains("$AdminApp edit cbebrowser"));

		// A script that exits with 1 makes Invoker throw. post still returns, and only prints the
		// failure.
		Files.writeString(wsadmin.toPath(), "#!/bin/sh\nexit 1\n");
		assertTrue(post(true).contains("Failed to invoke wsadmin"));
	}

	@Test
	void zosSystemAppsAreLeftAloneInADeploymentManager() throws Throwable {
		layout();
		edit(REGISTRY, "profileTemplates/default", "profileTemplates/dmgr");
		post(true);
		// In a deployment manager no jacl script is written for the system application.
		assertFalse(f("backup/update_cbebrowser.jacl").exists());
	}

	// Job 4: applications

	@Test
	void samplesStayOutOfAnApplicationServerProfileOnly() throws Throwable {
		layout();
		String printed = post(false);
		// A default profile leaves SCASamples.ear out but keeps BankApp.ear; a dmgr profile keeps
		// the samples too.
		assertTrue(printed.contains("Application SCASamples.ear: not migrated"), printed);
		assertTrue(printed.contains("Application BankApp.ear: migrates"), printed);
		edit(REGISTRY, "profileTemplates/default", "profileTemplates/dmgr");
		assertTrue(post(false).contains("Application SCASamples.ear: migrates"));
	}

	// Job 5: profile creation

	@Test
	void profileCreationPointsTheFirstWbicoreTemplateAtItsVariant() throws Throwable {
		layout();
		// A mutable list, because create changes it in place.
		List<String> templates = new ArrayList<>(Arrays.asList("/t/default", "/t/wbicore/default.x", "/t/wbicore/augment"));
		Properties args = MigrationTool.create(f("old"), "AppSrv01", 1, templates);
		// Only the first wbicore path changes, from default.x to default.wbicore; the later one
		// stays.
		assertEquals(Arrays.asList("/t/default", "/t/wbicore/default.wbicore", "/t/wbicore/augment"), templates);
		assertEquals("true", args.getProperty("-dbDelayConfig"));
		// Profile type 2, given the already changed list, sets no -dbDelayConfig, while type 1
		// sets it to true.
		assertEquals(null, MigrationTool.create(f("old"), "AppSrv01", 2, templates).getProperty("-dbDelayConfig"));
	}
}
