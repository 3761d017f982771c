/*
 * Checks how Invoker splits a command line on blanks outside quotes, and that a non-zero exit
 * throws.
 */
package com.ibm.wbicore.migration.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.wbicore.migration.MigrationException;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class InvokerTest {
	@Test
	void aQuotedArgumentWithABlankStaysOne() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// printf prints each argument followed by |, so the output "a b|c|" shows the quoted "a b"
		// stayed one argument.
		new Invoker(out).exec("printf %s| \"a b\" c");
		assertEquals("a b|c|", out.toString());
	}

	@Test
	void aCommandThatExitsNonZeroThrows() {
		assertThrows(MigrationException.class, () -> new Invoker(new ByteArrayOutputStream()).exec("sh -c \"exit 3\""));
	}
}
