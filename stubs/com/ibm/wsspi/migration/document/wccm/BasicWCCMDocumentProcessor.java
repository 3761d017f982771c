// Stand-in for the migration tool's WCCM processor: merges the old config document into the new one.
package com.ibm.wsspi.migration.document.wccm;

import com.ibm.wsspi.migration.document.DocumentProcessor;
import com.ibm.wsspi.migration.document.TransformMappingKey;
import com.ibm.wsspi.migration.transform.DocumentTransform;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BasicWCCMDocumentProcessor implements DocumentProcessor {
	private final DocumentTransform transform;
	private final TransformMappingKey key;

	public BasicWCCMDocumentProcessor(DocumentTransform transform, TransformMappingKey key,
			WCCMDocumentProcessorHelper helper) throws Exception {
		this.transform = transform;
		this.key = key;
	}

	/** Opens the old document and the new one (empty when absent), merges them and writes the new one. */
	public void process() throws Exception {
		WCCMDocument oldDocument = (WCCMDocument) transform.getOldDocumentCollection().openDocument(key.getName(),
				WCCMDocument.class);
		WCCMDocument newDocument = (WCCMDocument) transform.getNewDocumentCollection().openDocument(key.getName(),
				WCCMDocument.class, true, true);
		processContents(oldDocument.getList(), newDocument.getList());
		newDocument.close();
	}

	/** Adds each old element that no new element matches, and merges the lists of matched pairs the same way. */
	public void processContents(List oldContents, List newContents) throws IllegalArgumentException, Exception {
		for (Object oldElement : new ArrayList(oldContents)) {
			Object match = null;
			for (Object newElement : newContents) {
				if (matches(oldElement, newElement)) {
					match = newElement;
					break;
				}
			}
			if (match == null) {
				newContents.add(oldElement);
				continue;
			}
			for (Method getter : oldElement.getClass().getMethods()) {
				if (getter.getParameterCount() == 0 && List.class.isAssignableFrom(getter.getReturnType())
						&& getter.getDeclaringClass().isInstance(match)) {
					processContents((List) getter.invoke(oldElement), (List) getter.invoke(match));
				}
			}
		}
	}

	/** The most specific public arePrimaryKeysEqual that takes both decides; with none, both must be of one class. */
	private boolean matches(Object oldElement, Object newElement) throws Exception {
		Method best = null;
		for (Method m : getClass().getMethods()) {
			Class[] types = m.getParameterTypes();
			if (m.getName().equals("arePrimaryKeysEqual") && types.length == 2 && types[0].isInstance(oldElement)
					&& types[1].isInstance(newElement)
					&& (best == null || best.getParameterTypes()[0].isAssignableFrom(types[0]))) {
				best = m;
			}
		}
		if (best == null) {
			return oldElement.getClass() == newElement.getClass();
		}
		return (Boolean) best.invoke(this, oldElement, newElement);
	}
}
