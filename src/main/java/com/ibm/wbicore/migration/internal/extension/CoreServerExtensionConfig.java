/*
 * Processes core-server configuration documents during migration so that every CoreServerExtension
 * in the new contents ends up with a set of enabled core services. The base processor merges old
 * contents into new first, using the arePrimaryKeysEqual overloads, which treat any two objects of
 * the same concrete class as the same key. processContents then scans each extension's service
 * list, notes which of eight service types are present, and appends a default enabled instance for
 * each one that is missing. The static factories build those defaults.
 */
package com.ibm.wbicore.migration.internal.extension;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.websphere.models.config.artifactloaderservice.ArtifactLoaderService;
import com.ibm.websphere.models.config.artifactloaderservice.ArtifactloaderserviceFactory;
import com.ibm.websphere.models.config.artifactloaderservice.ArtifactloaderservicePackage;
import com.ibm.websphere.models.config.bcdservice.BusinessContextDataService;
import com.ibm.websphere.models.config.coreserver.CommonEventMonitor;
import com.ibm.websphere.models.config.coreserver.CoreFramework;
import com.ibm.websphere.models.config.coreserver.CoreServerExtension;
import com.ibm.websphere.models.config.coreserver.CoreserverFactory;
import com.ibm.websphere.models.config.coreserver.CoreserverPackage;
import com.ibm.websphere.models.config.coreserver.MonitorCoreService;
import com.ibm.websphere.models.config.coreserver.RALService;
import com.ibm.websphere.models.config.coreserver.SCAClient;
import com.ibm.websphere.models.config.coreserver.SCAServer;
import com.ibm.websphere.models.config.coreserver.WBISessionService;
import com.ibm.websphere.models.config.coreserver.XCTService;
import com.ibm.websphere.models.config.eventsservice.EventsService;
import com.ibm.wsspi.migration.document.Document;
import com.ibm.wsspi.migration.document.TransformMappingKey;
import com.ibm.wsspi.migration.document.wccm.BasicWCCMDocumentProcessor;
import com.ibm.wsspi.migration.document.wccm.WCCMDocumentProcessorHelper;
import com.ibm.wsspi.migration.transform.DocumentTransform;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;

public class CoreServerExtensionConfig extends BasicWCCMDocumentProcessor {

	private static TraceComponent _tc = Tr.register(
			CoreServerExtensionConfig.class, null,
			"com.ibm.ws.migration.WASUpgrade");

	/**
	 * Factory for the coreserver model types; every builder except the artifact loader uses it.
	 */
	private static CoreserverFactory fact = CoreserverPackage.eINSTANCE
			.getCoreserverFactory();
	/**
	 * The artifact loader service belongs to a separate model package, so it needs its own
	 * factory.
	 */
	private static ArtifactloaderserviceFactory alfact = ArtifactloaderservicePackage.eINSTANCE
	.getArtifactloaderserviceFactory();
	
	
	public CoreServerExtensionConfig(DocumentTransform transform,
			TransformMappingKey transformMappingKey,
			WCCMDocumentProcessorHelper helper) throws Exception {
		super(transform, transformMappingKey, helper);
	}

	
	/**
	 * Returns null, so this processor offers no template document of its own.
	 */
	public Document getTemplateDocument() {
		Tr.entry(_tc, "getTemplateDocument");
		return null;
	}

	/**
	 * Matching ignores every attribute: two RALService objects count as equal whenever their
	 * runtime classes are identical, and the same holds for each overload below. Overloads are
	 * chosen by the declared argument types.
	 */
	public boolean arePrimaryKeysEqual(RALService oldTag, RALService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(WBISessionService oldTag, WBISessionService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(MonitorCoreService oldTag, MonitorCoreService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(CommonEventMonitor oldTag, CommonEventMonitor newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(SCAServer oldTag, SCAServer newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(SCAClient oldTag, SCAClient newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(CoreFramework oldTag, CoreFramework newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(CoreServerExtension oldTag, CoreServerExtension newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}
	
	public boolean arePrimaryKeysEqual(ArtifactLoaderService oldTag, ArtifactLoaderService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	/**
	 * The EventsService, BusinessContextDataService and XCTService overloads take part in
	 * matching, but processContents adds no default for any of these three types.
	 */
	public boolean arePrimaryKeysEqual(EventsService oldTag, EventsService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(BusinessContextDataService oldTag, BusinessContextDataService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}

	public boolean arePrimaryKeysEqual(XCTService oldTag, XCTService newTag) {
		Tr.entry(_tc, "arePrimaryKeysEqual -- "
				+ oldTag.getClass().getName());

		return ((oldTag.getClass().equals(newTag.getClass())));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void processContents(List oldContents, List newContents)
			throws IllegalArgumentException, Exception {
		// Runs the base merge before the scan, so the presence checks see the merged contents,
		// including services carried over from the old document.
		super.processContents(oldContents, newContents);

		Tr.entry(_tc, "processContents", new Object[] { oldContents,
				newContents });

		// Objects in newContents that are not CoreServerExtension are left untouched.
		Iterator iter = newContents.iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CoreServerExtension) {
				CoreServerExtension cse = (CoreServerExtension) obj;
				// The flags are set anew for each CoreServerExtension in newContents.
				boolean foundSCA = false;
				boolean foundSCAClient = false;
				boolean foundWBISession = false;
				boolean foundArtifactLoader = false;
				boolean foundRAL = false;
				boolean foundMonitorCore = false;
				boolean foundCommonEvent = false;
				boolean foundCoreFramework = false;
				// The scan finds types only; duplicates are left in place, and if no extension is
				// present, nothing is added.
				EList services = cse.getServices();
				Iterator iter2 = services.iterator();
				while (iter2.hasNext()) {
					Object obj2 = iter2.next();
					// The else-if chain stops at the first matching type, so an object that is an
					// instance of several of these types sets only the earliest flag in this
					// order.
					if (obj2 instanceof SCAServer) {
						foundSCA = true;
					} else if (obj2 instanceof SCAClient) {
						foundSCAClient = true;
					} else if (obj2 instanceof WBISessionService) {
						foundWBISession = true;
					}
					else if (obj2 instanceof ArtifactLoaderService) {
						foundArtifactLoader = true;
					}
					else if (obj2 instanceof RALService) {
						foundRAL = true;
					}
					else if (obj2 instanceof MonitorCoreService) {
						foundMonitorCore = true;
					}
					else if (obj2 instanceof CommonEventMonitor) {
						foundCommonEvent = true;
					}
					else if (obj2 instanceof CoreFramework) {
						foundCoreFramework = true;
					}
			
				}
				// Additions happen only after the scan loop has finished, so the list is not
				// modified while iter2 walks it. For example, an extension holding only an
				// SCAServer and a CoreFramework gets six new services appended, in the order
				// listed below.
				if (!foundSCA) {
					cse.getServices().add(buildSCAService());
				}
				if (!foundSCAClient) {
					cse.getServices().add(buildSCAClient());
				}
				if (!foundWBISession) {
					cse.getServices().add(buildWBISession());
				}
				if (!foundArtifactLoader) {
					cse.getServices().add(buildArtifactLoaderService());
				}
				if (!foundRAL) {
					cse.getServices().add(buildRALService());
				}
				if (!foundMonitorCore) {
					cse.getServices().add(buildMonitorCoreService());
				}
				if (!foundCommonEvent) {
					cse.getServices().add(buildCommonEvent());
				}
				if (!foundCoreFramework) {
					cse.getServices().add(buildCoreFramework());
				}
			}

		}

	}

	/**
	 * Each builder creates a fresh instance through the matching factory and sets only enable to
	 * true; all other attributes keep the model defaults.
	 */
	private ArtifactLoaderService buildArtifactLoaderService() {
		ArtifactLoaderService al = alfact.createArtifactLoaderService();
		al.setEnable(true);
	return al;
	}
	
	private SCAServer buildSCAService() {
		SCAServer sca = fact.createSCAServer();
		sca.setEnable(true);
		return sca;
	}
	
	
	private SCAClient buildSCAClient() {
		SCAClient scaClient = fact.createSCAClient();
		scaClient.setEnable(true);
		return scaClient;

	}

	private WBISessionService buildWBISession() {
		WBISessionService wbi = fact.createWBISessionService();
		wbi.setEnable(true);
		return wbi;
	}
	
	private RALService buildRALService() {
		RALService ral = fact.createRALService();
		ral.setEnable(true);
	return ral;
	}
	
	private MonitorCoreService buildMonitorCoreService() {
		MonitorCoreService mcs = fact.createMonitorCoreService();
		mcs.setEnable(true);
	return mcs;
	}

	private CommonEventMonitor buildCommonEvent() {
		CommonEventMonitor mon = fact.createCommonEventMonitor();
		mon.setEnable(true);
		return mon;
	}
	
	private CoreFramework buildCoreFramework() {
		CoreFramework cfw = fact.createCoreFramework();
		cfw.setEnable(true);
		return cfw;
	}
}
