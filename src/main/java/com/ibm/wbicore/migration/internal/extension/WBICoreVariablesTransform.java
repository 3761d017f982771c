/*
 * Rewrites the variable entries in the migrated variables.xml of a cell and of each node under it,
 * after the transactional transform has run. complete() takes the first cell transform and then
 * every node transform under it. For each one, fixUpTransformVariables walks the VariableMap
 * entries of the new document and hands each entry, with the old document's contents, to fixCell
 * or fix. Both set WBI_INSTALL_ROOT, redirect cloudscape driver paths to derby/lib and swap a
 * leading old install root. The cell receives the new install directory's absolute path, while
 * nodes receive the ${WAS_INSTALL_ROOT} reference. The old root and the scenario are held in
 * static fields shared by every instance.
 */
package com.ibm.wbicore.migration.internal.extension;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.models.config.variables.VariableMap;
import com.ibm.websphere.models.config.variables.VariableSubstitutionEntry;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.document.wccm.BasicWCCMDocumentProcessor;
import com.ibm.wsspi.migration.document.wccm.WCCMDocument;
import com.ibm.wsspi.migration.transform.DocumentTransform;
import com.ibm.wsspi.migration.utility.Scenario;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class WBICoreVariablesTransform extends WCCMTransactionalDocumentTransform {
	public static final String COPYRIGHT = "\u00a9 Copyright Sample Vendor 2009."; //$NON-NLS-1$
	/**
	 * Static, so each constructor call overwrites it; fixCell reads it to find the new install
	 * directory.
	 */
	protected static Scenario scenario;

	private static TraceComponent _tc = Tr.register(WBICoreVariablesTransform.class, null, "com.ibm.wbicore.migration.WBIMigrationPIIMessages"); //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Cache for getOldInstallRoot. Once it is non-null it is never searched for again, so every
	 * node after the cell reuses the first old WAS_INSTALL_ROOT that was found.
	 */
	private static String WAS_ROOT = null;
	
	public WBICoreVariablesTransform(Scenario scenario) throws Exception {
		// Roots both document collections at the "config" child of the old and new profiles, with
		// no parent transform.
		this(scenario, scenario.getOldProductImage().getProfile().getDocumentCollection().getChild("config"), scenario.getNewProductImage().getProfile().getDocumentCollection().getChild("config"), null);
	}

	public WBICoreVariablesTransform(Scenario scenario, DocumentCollection oldDocumentCollection, DocumentCollection newDocumentCollection, DocumentTransform parent) throws Exception {
		super(scenario, oldDocumentCollection, newDocumentCollection, parent);
		this.scenario = scenario;
	}

	protected Class getDocumentProcessorClass() {
		return BasicWCCMDocumentProcessor.class;
	}

	/**
	 * Runs after the mappings and children: fixes the variables of the cell, then of each of its nodes.
	 */
	public void complete() throws Exception {
		// Only the first child of "cells" is processed, and the list must hold at least one
		// transform.
		DocumentTransform cellTransform = (DocumentTransform)getChild("cells").getChildren().get(0);
		// The cell is fixed before the nodes, so the cached old root comes from the cell's old
		// variables.xml when that file defines one.
		fixUpTransformVariables(cellTransform, true);
		Iterator nodes = cellTransform.getChild("nodes").getChildren().iterator();
		while (nodes.hasNext()) {
			fixUpTransformVariables((DocumentTransform)nodes.next(), false);
		}
	}

	/**
	 * Fixes up the variables in the new variables.xml, using the values
	 * from the old variables.xml
	 * 
	 * @param transform
	 * @param isCellTransform
	 * @throws Exception
	 */
	private void fixUpTransformVariables(DocumentTransform transform, boolean isCellTransform) throws Exception {
		DocumentCollection newDocumentCollection = transform.getNewDocumentCollection();
		DocumentCollection oldDocumentCollection = transform.getOldDocumentCollection();
		// When the new collection has no variables.xml, nothing is opened or saved for this
		// transform.
		if (newDocumentCollection.documentExists("variables.xml")) {
            WCCMDocument oldDocument = null;
            WCCMDocument newDocument = (WCCMDocument)newDocumentCollection.openDocument("variables.xml", WCCMDocument.class, true, false);
            List newContents = newDocument.getList();
            Iterator iter = newContents.iterator();
            Object obj, entry;
            VariableMap vmap;
            Iterator entryIter;
            while (iter.hasNext()) {
            	obj = iter.next();
            	if (obj instanceof VariableMap) {
            		vmap = (VariableMap)obj;
            		entryIter = vmap.getEntries().iterator();
	             	while (entryIter.hasNext()) {
	            		entry = entryIter.next(); 
	            		if (entry instanceof VariableSubstitutionEntry){
	            			// The old document is opened at the first variable entry, and only when
	            			// the new map holds at least one entry.
	            			if (oldDocument == null) {
	            				// Opening the old document lazily means a new variables.xml with
	            				// no VariableSubstitutionEntry never touches the old collection.
	            				oldDocument = (WCCMDocument)oldDocumentCollection.openDocument("variables.xml", WCCMDocument.class);
	            			}
	            			if (isCellTransform) {
	            				fixCell((VariableSubstitutionEntry)entry, oldDocument.getList());
	            			} else {
	            				fix((VariableSubstitutionEntry)entry, oldDocument.getList());
	            			}
	             		}
	             	}
            	}
            }
            // Both documents are closed before the collection is saved, so the edited entries are
            // written by save().
            newDocument.close();
            if (oldDocument != null) {
            	oldDocument.close();
            }
            newDocumentCollection.save();  
		}
	}

	
	/**
	 * This method contains all the fixups required for WBI variables
	 * 
	 * @param entry
	 * @param oldContents
	 */
	private void fixCell(VariableSubstitutionEntry entry, List oldContents) {
		Tr.entry(_tc, "fixCell", new Object[] { entry, entry.getSymbolicName() });
		String oldInstall = getOldInstallRoot(oldContents);
		// Backslashes become forward slashes, so "C:\WBI\6" also matches a value written as
		// "C:/WBI/6/lib".
		String winOldInstall = oldInstall != null ? oldInstall.replace('\\', '/') : null;
		String symbolicName = entry.getSymbolicName();
		// The cell receives a literal absolute path, not a variable reference.
		String WAS_INSTALL_ROOT = scenario.getNewProductImage().getInstallationDirectory().getAbsolutePath();
		String UNIVERSAL_JDBC_DRIVER_PATH = "UNIVERSAL_JDBC_DRIVER_PATH";
		String JDBC_DRIVER_PATH = "JDBC_DRIVER_PATH";
		String DBTYPE_JDBC_DRIVER_PATH = "_JDBC_DRIVER_PATH";
		String DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH = "DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH";

		if ("WBI_INSTALL_ROOT".equals(symbolicName)) {
			String newValue = WAS_INSTALL_ROOT;
			Tr.debug(_tc, "Updating WBI_INSTALL_ROOT variable to '" + newValue + "'");
			entry.setValue(newValue);
		}
        if ("JDBC_DRIVER_PATH".equals(symbolicName)) {
            Tr.debug(_tc, " found JDBC_DRIVER_PATH");
           // indexOf must be greater than 0, so a value that begins with "cloudscape" is left as
           // it is; "/opt/cloudscape/lib" becomes the new root plus "/derby/lib".
           if (entry.getValue() != null && entry.getValue().indexOf("cloudscape")>0){
                String newDerbyDir = WAS_INSTALL_ROOT + "/derby/lib";
                Tr.debug(_tc, "Updating JDBC_DRIVER_PATH variable to '" + newDerbyDir + "'");
                entry.setValue(newDerbyDir);
            }
        }
        
        // The value is read again after the setValue calls above, so a replaced value also goes
        // through the prefix step below.
        String value = entry.getValue();
		
		// fix up any of the values that contain a WAS path
		if ((symbolicName.equals(UNIVERSAL_JDBC_DRIVER_PATH)
		||   symbolicName.startsWith(DBTYPE_JDBC_DRIVER_PATH)
		||	 symbolicName.equals(JDBC_DRIVER_PATH)
		||   symbolicName.equals(DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH) ) && oldInstall != null && value != null) {
			// Splitting on either slash lets old and new paths be compared segment by segment
			// whatever separator each one uses.
			StringTokenizer oldTok = new StringTokenizer(oldInstall, "\\/");
			StringTokenizer newTok = new StringTokenizer(value, "\\/");
			String oldToken, newToken;
			boolean needToReplace = true;
			
			// The loop stops at the shorter path. needToReplace stays true only if every compared
			// segment matches, for example C:,WBI,6 against C:,WBI,6,lib, but not against D:,x.
			while(oldTok.hasMoreTokens() && newTok.hasMoreTokens()) {
				newToken = newTok.nextToken();
				oldToken = oldTok.nextToken();
				if (!newToken.equals(oldToken)) {
					needToReplace = false;
					break;
				}
			}
			
			// A literal prefix match is also needed. String.replace swaps every occurrence of the
			// old root, not just the leading one.
			if (needToReplace && value != null && value.startsWith(oldInstall)) {
				String newValue = value.replace(oldInstall, WAS_INSTALL_ROOT);
				Tr.debug(_tc, "Updating " + entry.getSymbolicName() + " variable to '" + newValue + "'");
				entry.setValue(newValue);
			} else if (needToReplace && value != null && value.startsWith(winOldInstall)) {
				String newValue = value.replace(winOldInstall, WAS_INSTALL_ROOT);
				Tr.debug(_tc, "Updating " + entry.getSymbolicName()	+ " variable to '" + newValue + "'");
				entry.setValue(newValue);
			}
		}
		Tr.exit(_tc, "fixCell");
	}

    /**
     * This method contains all the fixups required for WBI variables
     * 
     * @param entry
     * @param oldContents
     */
    private void fix(VariableSubstitutionEntry entry, List oldContents) {
        Tr.entry(_tc, "fix", new Object[] { entry, entry.getSymbolicName() });
        String oldInstall = getOldInstallRoot(oldContents);
        String winOldInstall = oldInstall != null ? oldInstall.replace('\\', '/') : null;
        String symbolicName = entry.getSymbolicName();
        // Node values receive a reference to the variable, so "C:/WBI/6/lib" becomes
        // "${WAS_INSTALL_ROOT}/lib".
        String WAS_INSTALL_ROOT = "${WAS_INSTALL_ROOT}";

        if ("WBI_INSTALL_ROOT".equals(symbolicName)) {
            String newValue = WAS_INSTALL_ROOT;
            Tr.debug(_tc, "Updating WBI_INSTALL_ROOT variable to '" + newValue + "'");
            entry.setValue(newValue);
        }
        if ("JDBC_DRIVER_PATH".equals(symbolicName)) {
            Tr.debug(_tc, " found JDBC_DRIVER_PATH");
            // On a node the cloudscape path becomes "${WAS_INSTALL_ROOT}/derby/lib".
            if (entry.getValue() != null && entry.getValue().indexOf("cloudscape") > 0) {
                String newDerbyDir = WAS_INSTALL_ROOT + "/derby/lib";
                Tr.debug(_tc, "Updating JDBC_DRIVER_PATH variable to '" + newDerbyDir + "'");
                entry.setValue(newDerbyDir);
            }
        }


		String value = entry.getValue();
		
		// fix up any of the values that contain a WAS path
		if (!symbolicName.equals("WAS_INSTALL_ROOT") && oldInstall != null && value != null) {
			StringTokenizer oldTok = new StringTokenizer(oldInstall, "\\/");
			StringTokenizer newTok = new StringTokenizer(value, "\\/");
			String oldToken, newToken;
			boolean needToReplace = true;
			
			while(oldTok.hasMoreTokens() && newTok.hasMoreTokens()) {
				newToken = newTok.nextToken();
				oldToken = oldTok.nextToken();
				if (!newToken.equals(oldToken)) {
					needToReplace = false;
					break;
				}
			}
			
			if (needToReplace && value != null && value.startsWith(oldInstall)) {
				String newValue = value.replace(oldInstall, WAS_INSTALL_ROOT);
				Tr.debug(_tc, "Updating " + entry.getSymbolicName() + " variable to '" + newValue + "'");
				entry.setValue(newValue);
			} else if (needToReplace && value != null && value.startsWith(winOldInstall)) {
				String newValue = value.replace(winOldInstall, WAS_INSTALL_ROOT);
				Tr.debug(_tc, "Updating " + entry.getSymbolicName()	+ " variable to '" + newValue + "'");
				entry.setValue(newValue);
			}
		}
		Tr.exit(_tc, "fix");
	}


	/**
	 * 
	 * This method returns the value of the the WAS_INSTALL_ROOT
	 * variable from the pre-migrated variables.xml
	 * 
	 * @param oldContents
	 * @return String
	 */
	private String getOldInstallRoot(List oldContents) {
		// if the WAS_ROOT has already been retrieved, return it
		if (WAS_ROOT != null) {
			// The cached value is returned even when the oldContents passed in come from another
			// node's document.
			return WAS_ROOT;
		}
		
		Iterator iter = oldContents.iterator();
		Object obj, entry;
		VariableMap vmap;
		VariableSubstitutionEntry var;
		Iterator entryIter;
		while (iter.hasNext()) {
			obj = iter.next();
			
			// only concerned about VariableMaps
			if (obj instanceof VariableMap) {
				vmap = (VariableMap)obj;
				entryIter = vmap.getEntries().iterator();

				while (entryIter.hasNext()) {
					entry = entryIter.next();
					
					// only concerned about variables
					if (entry instanceof VariableSubstitutionEntry){
						var = (VariableSubstitutionEntry)entry;
						// The first WAS_INSTALL_ROOT found in document order wins, and its value
						// is stored before it is returned.
						if (var.getSymbolicName().equals("WAS_INSTALL_ROOT")) {
							WAS_ROOT = var.getValue();
							return var.getValue();
						}
					}
				}
			}
		}

		// A null result is not cached, so the next call searches its contents again, and callers
		// skip the prefix replacement while the result is null.
		return null;
	}

}
