package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the temporary files that transfers create, one manager per program.
 */
public final class FileTransferManager {

	private static final FileTransferManager INSTANCE = new FileTransferManager();

	/**
	 * Guarded by this manager's lock: every access is synchronized.
	 */
	private final List<File> tempFiles = new ArrayList<File>();

	private FileTransferManager() {
	}

	public static FileTransferManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Keeps a temporary file until deleteTempFiles().
	 */
	public synchronized void addTempFile(File file) {
		tempFiles.add(file);
	}

	/**
	 * Deletes the kept files and forgets them, taking at most timeout ms;
	 * the files not reached by then stay kept.
	 */
	public synchronized void deleteTempFiles(long timeout) {
		// Example: a timeout of 0 gives a deadline equal to now, so nothing is deleted.
		long deadline = System.currentTimeMillis() + timeout;
		Iterator<File> iterator = tempFiles.iterator();
		// Checked before each file only, so one slow delete can run past the deadline.
		while (iterator.hasNext() && System.currentTimeMillis() < deadline) {
			// Dropped from the list whether or not delete() succeeded.
			iterator.next().delete();
			iterator.remove();
		}
	}
}
