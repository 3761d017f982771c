package com.ibm.wbicore.migration.common;

import com.ibm.wbicore.migration.MigrationException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a command line and copies its output into a stream.
 */
public class Invoker {
	private final OutputStream out;

	public Invoker(OutputStream out) {
		this.out = out;
	}

	/** Splits the line on blanks outside double quotes, runs it, and fails when it can't start or exits non-zero. */
	public void exec(String commandLine) throws MigrationException {
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		boolean quoted = false, inArg = false;
		for (char c : commandLine.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
				inArg = true;
			} else if (Character.isWhitespace(c) && !quoted) {
				if (inArg) {
					args.add(arg.toString());
					arg.setLength(0);
				}
				inArg = false;
			} else {
				arg.append(c);
				inArg = true;
			}
		}
		if (inArg) {
			args.add(arg.toString());
		}
		try {
			Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
			process.getInputStream().transferTo(out);
			int exit = process.waitFor();
			if (exit != 0) {
				throw new MigrationException(commandLine + " exited with " + exit);
			}
		} catch (IOException | InterruptedException e) {
			throw new MigrationException("Can't run " + commandLine + ": " + e, e);
		}
	}
}
