// Stand-in for the host's trace runtime: prints to stderr only when the system property tr.enabled is true.
package com.ibm.ejs.ras;

import java.util.Arrays;

public class Tr {
	public static TraceComponent register(Class c, String group, String bundle) {
		return new TraceComponent(c.getName());
	}

	public static void entry(TraceComponent tc, String method) {
		print(tc, "> " + method);
	}

	public static void entry(TraceComponent tc, String method, Object args) {
		print(tc, "> " + method + " " + (args instanceof Object[] ? Arrays.toString((Object[]) args) : args));
	}

	public static void exit(TraceComponent tc, String method) {
		print(tc, "< " + method);
	}

	public static void debug(TraceComponent tc, String message) {
		print(tc, "  " + message);
	}

	private static void print(TraceComponent tc, String text) {
		if (Boolean.getBoolean("tr.enabled")) {
			System.err.println(tc.name + " " + text);
		}
	}
}
