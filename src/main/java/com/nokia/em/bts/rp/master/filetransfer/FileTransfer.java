/*
 * Contract for fetching one remote file: give it the entry and a target path, then download with a
 * listener, or download to a temporary file.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;

/**
 * Downloads a file from the base station.
 */
public interface FileTransfer {

	void setConfig(FileEntry config);

	void setTargetPath(String path);

	File download(TransferListener listener) throws FileTransferException;

	File downloadToTempFile() throws FileTransferException;

	void disconnectInBackground();
}
