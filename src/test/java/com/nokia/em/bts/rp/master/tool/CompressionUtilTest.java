/*
 * Checks CompressionUtil on small files written in a JUnit temporary folder: decompressFile turns
 * a gzip file back into the exact original bytes, and an xz-compressed file passes isXzFile but
 * fails isGzipFile.
 */
package com.nokia.em.bts.rp.master.tool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

class CompressionUtilTest {

	private static final byte[] CONTENT = "<config><cell>1</cell></config>".getBytes();

	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards.
	 */
	@TempDir
	File folder;

	@Test
	void decompressesAGzipFile() throws Exception {
		File compressed = new File(folder, "config.gz");
		// Closing the stream through try-with-resources writes the gzip trailer; reading the file
		// before that could fail.
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(compressed))) {
			out.write(CONTENT);
		}
		// The returned file is read back, so the test also relies on decompressFile returning the
		// file it wrote.
		File result = CompressionUtil.decompressFile(compressed, new File(folder, "config.xml"));
		assertArrayEquals(CONTENT, Files.readAllBytes(result.toPath()));
	}

	@Test
	void recognisesAnXzFileByItsHeader() throws Exception {
		File compressed = new File(folder, "config.xz");
		// The xz stream must be closed as well, so that the complete xz data is in the file before
		// the checks read it.
		try (OutputStream out = new XZOutputStream(new FileOutputStream(compressed), new LZMA2Options())) {
			out.write(CONTENT);
		}
		assertTrue(CompressionUtil.isXzFile(compressed));
		assertFalse(CompressionUtil.isGzipFile(compressed));
	}
}
