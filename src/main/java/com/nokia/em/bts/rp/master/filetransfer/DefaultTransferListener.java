package com.nokia.em.bts.rp.master.filetransfer;

import org.apache.log4j.Logger;

/**
 * The listener a transfer uses when it is given none: logs each event at debug level.
 */
class DefaultTransferListener implements TransferListener {

	/**
	 * Named after the class, so its debug output can be switched on separately.
	 */
	private final Logger log = Logger.getLogger(getClass());

	@Override
	public void transferStarted() {
		log.debug("transferStarted");
	}

	@Override
	public void downloadStarted(String remotePath, long size) {
		log.debug("downloadStarted " + remotePath + " " + size);
	}

	@Override
	public void downloadCompleted(String localPath) {
		log.debug("downloadCompleted " + localPath);
	}

	@Override
	public void downloadFailed(String remotePath) {
		log.debug("downloadFailed " + remotePath);
	}

	@Override
	public void transferFinished(Exception error) {
		// error is null after a success; log4j then logs the message without a stack trace.
		log.debug("transferFinished", error);
	}
}
