package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Told of the progress of a file transfer.
 */
public interface TransferListener {

	/**
	 * A single download reports only downloadStarted, then downloadCompleted.
	 */
	void transferStarted();

	void downloadStarted(String remotePath, long size);

	void downloadCompleted(String localPath);

	void downloadFailed(String remotePath);

	/**
	 * @param error what went wrong, or null when nothing did
	 */
	void transferFinished(Exception error);
}
