/*
 * Stand-in for the host framework's FTP client, which cannot be had:
 * hands on to commons-net's FTPClient. A refusal by the server or an I/O
 * error throws FtpException.
 */
package com.nokia.em.poseidon.comm.ftp;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpClient {

	private final FTPClient client = new FTPClient();

	public void connect(String host, int port) throws FtpException {
		try {
			client.connect(host, port);
		} catch (IOException e) {
			throw new FtpException(e.toString(), "");
		}
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			FtpException refusal = refusal();
			disconnect();
			throw refusal;
		}
		client.enterLocalPassiveMode();
	}

	public void login(String user, String password) throws FtpException {
		try {
			if (!client.login(user, password)) {
				throw refusal();
			}
		} catch (IOException e) {
			throw new FtpException(e.toString(), "");
		}
	}

	/**
	 * Changes the working folder; an empty path keeps the current one.
	 */
	public void changeDirectory(String path) throws FtpException {
		if (path.isEmpty()) {
			return;
		}
		try {
			if (!client.changeWorkingDirectory(path)) {
				throw refusal();
			}
		} catch (IOException e) {
			throw new FtpException(e.toString(), "");
		}
	}

	/**
	 * Downloads a remote file into a local one. A file the server will not
	 * send throws FtpException; once it is sent, the outcome is in the result.
	 */
	public FtpTransferResult download(String remotePath, String localPath) throws FtpException {
		try {
			client.setFileType(FTP.BINARY_FILE_TYPE);
			InputStream in = client.retrieveFileStream(remotePath);
			if (in == null) {
				throw refusal();
			}
			try (InputStream source = in; OutputStream out = new FileOutputStream(localPath)) {
				byte[] buffer = new byte[4096];
				int length;
				while ((length = source.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
			}
			boolean confirmed = client.completePendingCommand();
			return new FtpTransferResult(confirmed ? "" : String.valueOf(client.getReplyCode()),
					client.getReplyString().trim());
		} catch (IOException e) {
			throw new FtpException(e.toString(), "");
		}
	}

	/**
	 * The names in the given folder; the two other arguments are not used.
	 */
	public Collection list(String path, Object x, Object y) throws FtpException {
		try {
			String[] names = client.listNames(path);
			if (names == null) {
				throw refusal();
			}
			return Arrays.asList(names);
		} catch (IOException e) {
			throw new FtpException(e.toString(), "");
		}
	}

	public void disconnect() throws FtpException {
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
		} catch (IOException e) {
			throw new FtpException(e.toString(), "");
		}
	}

	private FtpException refusal() {
		return new FtpException(client.getReplyString().trim(), String.valueOf(client.getReplyCode()));
	}
}
