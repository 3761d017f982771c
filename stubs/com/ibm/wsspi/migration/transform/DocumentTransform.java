// Stand-in for the migration tool's document transform: an old collection carried into a new one by its
// mappings, with one child transform for each folder of the old collection.
package com.ibm.wsspi.migration.transform;

import com.ibm.wsspi.migration.document.BasicTransformMapping;
import com.ibm.wsspi.migration.document.DocumentCollection;
import com.ibm.wsspi.migration.document.exceptions.NotFoundException;
import com.ibm.wsspi.migration.utility.Scenario;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class DocumentTransform {
	private final Scenario scenario;
	private final DocumentCollection oldCollection, newCollection;
	private final Vector transformMappings = new Vector();
	private Vector children;

	public DocumentTransform(Scenario scenario, DocumentCollection oldCollection, DocumentCollection newCollection,
			DocumentTransform parent) {
		this.scenario = scenario;
		this.oldCollection = oldCollection;
		this.newCollection = newCollection;
	}

	public String getName() {
		return oldCollection.getFile().getName();
	}

	public Scenario getScenario() {
		return scenario;
	}

	public DocumentCollection getOldDocumentCollection() {
		return oldCollection;
	}

	public DocumentCollection getNewDocumentCollection() {
		return newCollection;
	}

	public Vector getTransformMappings() {
		return transformMappings;
	}

	/** Built when first asked for: one child for each folder of the old collection. */
	public Vector getChildren() {
		if (children == null) {
			children = new Vector();
			File[] folders = oldCollection.getFile().listFiles(File::isDirectory);
			Arrays.sort(folders);
			for (File folder : folders) {
				children.add(new BasicDocumentTransform(scenario, new DocumentCollection(folder),
						new DocumentCollection(new File(newCollection.getFile(), folder.getName())), this));
			}
		}
		return children;
	}

	public DocumentTransform getChild(String name) throws NotFoundException {
		for (Object child : getChildren()) {
			if (((DocumentTransform) child).getName().equals(name)) {
				return (DocumentTransform) child;
			}
		}
		throw new NotFoundException("No transform " + name + " under " + getName());
	}

	public void complete() throws Exception {
	}

	public void save() throws Exception {
	}

	/**
	 * Runs the transform as the tool does: the mappings whose document is in the old collection, then the
	 * children built so far, then complete() and save().
	 */
	public void run() throws Exception {
		for (int i = 0; i < transformMappings.size(); i++) {
			BasicTransformMapping mapping = (BasicTransformMapping) transformMappings.get(i);
			if (oldCollection.documentExists(mapping.getKey().getName())) {
				mapping.createProcessor(this).process();
			}
		}
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((DocumentTransform) children.get(i)).run();
			}
		}
		complete();
		save();
	}
}
