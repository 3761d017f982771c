// Stand-in for the host's trace runtime: a registered trace component, naming the class it traces.
package com.ibm.ejs.ras;

public class TraceComponent {
	final String name;

	TraceComponent(String name) {
		this.name = name;
	}
}
