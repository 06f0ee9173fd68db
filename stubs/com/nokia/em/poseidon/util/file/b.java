/*
 * Stand-in for the host framework's file output stream, which cannot be had:
 * an output stream writing the given file.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class b extends FileOutputStream {

	public b(File file) throws FileNotFoundException {
		super(file);
	}
}
