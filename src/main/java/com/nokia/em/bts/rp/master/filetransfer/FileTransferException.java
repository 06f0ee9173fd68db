package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A failed file transfer, with the FTP server's reply code where it gave one.
 */
public class FileTransferException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 when the server gave no code; a missing remote file gives 550.
	 */
	private final int replyCode;

	/**
	 * Both shorter constructors end in the full one, with no cause and code -1.
	 */
	public FileTransferException(String message) {
		this(message, null);
	}

	public FileTransferException(String message, Throwable cause) {
		this(message, cause, -1);
	}

	public FileTransferException(String message, Throwable cause, int replyCode) {
		super(message, cause);
		this.replyCode = replyCode;
	}

	/**
	 * The FTP server's reply code, or -1 where it gave none.
	 */
	public int getReplyCode() {
		return replyCode;
	}
}
