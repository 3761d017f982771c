// Stand-in for the host's profile registry: an entry of <root>/properties/profileRegistry.xml, where
// <profiles><profile name=".." path=".." template=".."><augmentor template=".."/></profile></profiles>;
// a relative path is taken from <root>.
package com.ibm.wsspi.profile.registry;

import com.ibm.wsspi.migration.document.DocumentCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Profile {
	private final String name, template;
	private final File path;
	private final List<String> augmentors = new ArrayList<String>();

	private Profile(File root, Element e) {
		name = e.getAttribute("name");
		template = e.getAttribute("template");
		File p = new File(e.getAttribute("path"));
		path = p.isAbsolute() ? p : new File(root, p.getPath());
		NodeList augs = e.getElementsByTagName("augmentor");
		for (int i = 0; i < augs.getLength(); i++) {
			augmentors.add(lastSegment(((Element) augs.item(i)).getAttribute("template")));
		}
	}

	/** The profile of that name in the registry of the installation or backup at root; null when absent. */
	public static Profile getProfile(File root, String name) throws Exception {
		File registry = new File(root, "properties/profileRegistry.xml");
		if (registry.isFile()) {
			NodeList profiles = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(registry)
					.getElementsByTagName("profile");
			for (int i = 0; i < profiles.getLength(); i++) {
				Element e = (Element) profiles.item(i);
				if (e.getAttribute("name").equals(name)) {
					return new Profile(root, e);
				}
			}
		}
		return null;
	}

	static String lastSegment(String path) {
		return new File(path).getName();
	}

	public String getName() {
		return name;
	}

	public File getPath() {
		return path;
	}

	public String getTemplate() {
		return template;
	}

	public List<String> getAugmentors() {
		return augmentors;
	}

	public boolean isApplicationServer() {
		return lastSegment(template).equals("default");
	}

	public boolean isDeploymentManager() {
		return lastSegment(template).equals("dmgr");
	}

	public DocumentCollection getDocumentCollection() {
		return new DocumentCollection(path);
	}
}
