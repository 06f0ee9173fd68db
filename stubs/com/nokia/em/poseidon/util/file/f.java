/*
 * Stand-in for the host framework's file helper, which cannot be had:
 * closes a stream quietly.
 */
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class f {

	private f() {
	}

	/**
	 * Closes the given stream, ignoring null and any error on close.
	 */
	public static void a(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// closing quietly
		}
	}
}
