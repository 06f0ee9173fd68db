/*
 * Stand-in for the host framework's FTP transfer result, which cannot be had:
 * the status is empty when the server confirmed the transfer, else its reply code.
 */
package com.nokia.em.poseidon.comm.ftp;

public class FtpTransferResult {

	private final String status;

	private final String message;

	public FtpTransferResult(String status, String message) {
		this.status = status;
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "status=" + status + " message=" + message;
	}
}
