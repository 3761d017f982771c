package com.ibm.wbicore.migration.internal.extension;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.wbicore.migration.MigrationException;
import com.ibm.wbicore.migration.common.FileUtilities;
import com.ibm.wbicore.migration.common.Invoker;
import com.ibm.wbicore.migration.common.Utilities;
import com.ibm.wsspi.migration.transform.TransactionalDocumentTransform;
import com.ibm.wsspi.migration.utility.Logger;
import com.ibm.wsspi.migration.utility.Scenario;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * Transform responsible for mapping the web modules of the cbebrowser application to the default virtual host
 */
public class ZOSSystemAppTransform extends TransactionalDocumentTransform {

	public final static String COPYRIGHT = "© Copyright Example Vendor 2009.";

	/** Instance of scenario for the current transform */
	protected Scenario _scenario = null;

	/** Instance of logger for the current transform */
	protected Logger _logger = null;

	/** Instance of the profile for the current transform */
	protected Profile _newProfile = null;

	/** Trace component associated with the system app transform. */
	private static TraceComponent _tc = Tr.register(ZOSSystemAppTransform.class, null, "com.ibm.ws.migration.WASUpgrade");

	/**
	 * ZOSSystemAppTransform Constructor.
	 * @param scenario
	 * @throws Exception 
	 */
	public ZOSSystemAppTransform(Scenario scenario) throws Exception {
		super(scenario, scenario.getOldProductImage().getDocumentCollection(), scenario.getNewProductImage().getDocumentCollection(), null);
		_scenario = scenario;		
	}

	/**
	 * Does nothing unless running on z/OS and the new profile is not a deployment manager.
	 */
	public void complete() throws Exception {
		
		Tr.entry(_tc, "complete");
		
		// do the update on zOS only and if the node is not the dmgr		
		if (Utilities.isZOS()) {
			if(_scenario.getNewProductImage().getProfile().isDeploymentManager() == false) {
				this.updateAdminApps();
			} else { 
				Tr.debug(_tc, "Deployment manager, not updating admin apps");
			}
		}
	}

	/**
	 * Updates a particular reference entry in the cbebrowser with the default virtual host.
	 */
	public void updateAdminApps() throws Exception {

		Tr.entry(_tc, "updateAdminApps");
		
		// create a jacl file with the contents needed to update the cbebrowser app
		File appUpdateFile = new File(_scenario.getBackupDirectory().getFile(), "update_cbebrowser.jacl");
		// The script goes into the backup directory and replaces any earlier
		// update_cbebrowser.jacl there.
		FileOutputStream fs = new FileOutputStream(appUpdateFile);
		BufferedOutputStream out = new BufferedOutputStream(fs);
		PrintStream ps = new PrintStream(out);

		// ".* .*" matches every web module of cbebrowser, so all of them are mapped to
		// default_host. The save is needed for the edit to persist after the script ends.
		ps.println("$AdminApp edit cbebrowser {-MapWebModToVH {{.* .* default_host}}}");
		ps.println("$AdminConfig save");

		ps.flush();
		// Closing flushes the buffered script to disk before wsadmin is started to read it.
		ps.close();

		// assemble the wsadmin command using the jacl file created above
		String wsadminPath = Utilities.getWSADMINCommand(_scenario);

		Tr.debug(_tc, "The wsadmin path is " + wsadminPath);

		// "-conntype NONE" runs wsadmin in local mode without a running server. Quoting the path
		// keeps a path with spaces as one argument.
		String executable = wsadminPath + 
			" -lang jacl" +
			" -conntype NONE" +
			" -f "+ FileUtilities.quotedFileName(appUpdateFile.getAbsolutePath());

		// A MigrationException from the wsadmin run is logged as an error with the output of
		// wsadmin; complete() still returns normally when the update fails.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {			
			System.out.println("**** Invoking wsadmin: \n"+executable);
			Invoker invoker = new Invoker(bos);
			invoker.exec(executable);
		}
		catch(MigrationException me) {

			_scenario.getLogger().println(Logger.Level.ERROR, "Failed to invoke wsadmin: " + me + "\n" + bos);
		}

	}
}
