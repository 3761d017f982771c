// Stand-in for the host's config model: one variable of a variables.xml.
package com.ibm.websphere.models.config.variables;

public class VariableSubstitutionEntry {
	private String symbolicName, value;

	public String getSymbolicName() {
		return symbolicName;
	}

	public void setSymbolicName(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
