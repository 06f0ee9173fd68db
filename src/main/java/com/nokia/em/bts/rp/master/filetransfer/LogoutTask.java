/*
 * Closes the FTP client of an FtpFileTransfer on a separate worker thread, logging the attempt and
 * any error at debug level instead of throwing it.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.poseidon.util.concurrency.WorkerThread;

class LogoutTask extends WorkerThread {

	LogoutTask(FtpFileTransfer ftpFileTransfer) {
		transfer = ftpFileTransfer;
	}

	public void run() {
		try {
			transfer.log.debug(stringTable[0]);
			// The client is read when the thread runs, so a later connect on the same transfer
			// changes which client gets closed.
			transfer.ftpClient.disconnect();
		}
		catch(Throwable t) {
			// Catching Throwable keeps every failure, including a null client, inside the worker
			// thread.
			transfer.log.debug(stringTable[1], t);
			
		}

	}
	
	// Decodes a string of the table below; each character is XORed with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	final FtpFileTransfer transfer;
	private final static String[] stringTable = {decode(""), decode("")};

}
