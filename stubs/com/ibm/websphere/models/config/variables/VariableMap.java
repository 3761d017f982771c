// Stand-in for the host's config model: the variable map of a variables.xml.
package com.ibm.websphere.models.config.variables;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class VariableMap {
	private final EList entries = new BasicEList();

	public EList getEntries() {
		return entries;
	}
}
