/*
 * Stand-in for the host framework's FTP error, which cannot be had:
 * a message and the server's reply code as text (empty when no reply came).
 */
package com.nokia.em.poseidon.comm.ftp;

public class FtpException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String replyCode;

	public FtpException(String message, String replyCode) {
		super(message);
		this.replyCode = replyCode;
	}

	public String getReplyCode() {
		return replyCode;
	}
}
