// Stand-in for the migration tool's document collection: a folder, its files being its documents and its
// subfolders its child collections.
package com.ibm.wsspi.migration.document;

import com.ibm.wsspi.migration.document.exceptions.NotFoundException;

import java.io.File;
import java.util.Arrays;

public class DocumentCollection {
	private final File folder;

	public DocumentCollection(File folder) {
		this.folder = folder;
	}

	public File getFile() {
		return folder;
	}

	public DocumentCollection getChild(String name) throws NotFoundException {
		File child = new File(folder, name);
		if (!child.isDirectory()) {
			throw new NotFoundException("No collection " + child);
		}
		return new DocumentCollection(child);
	}

	public DocumentCollection addDocumentCollection(String name) {
		File child = new File(folder, name);
		child.mkdirs();
		return new DocumentCollection(child);
	}

	public String[] getDocumentNames() {
		File[] files = folder.listFiles(File::isFile);
		String[] names = files == null ? new String[0] : Arrays.stream(files).map(File::getName).toArray(String[]::new);
		Arrays.sort(names);
		return names;
	}

	public boolean documentExists(String name) {
		return new File(folder, name).isFile();
	}

	public Document openDocument(String name, Class type) throws Exception {
		return openDocument(name, type, false, false);
	}

	/** Opens the document as the given Document class; create allows one that is not there yet. */
	public Document openDocument(String name, Class type, boolean writable, boolean create) throws Exception {
		File file = new File(folder, name);
		if (!create && !file.isFile()) {
			throw new NotFoundException("No document " + file);
		}
		return (Document) type.getConstructor(File.class, boolean.class).newInstance(file, writable);
	}

	/** Documents are written when they are closed, so there is nothing left to save. */
	public void save() {
	}
}
