/*
 * Downloads files from an FTP server into local files, using the host, user, password and remote
 * path of a FileEntry and reporting progress to a TransferListener. Every single-file download
 * funnels into downloadToFile, which opens a fresh FtpClient, logs in, downloads, disconnects and
 * then checks the result status; downloadAll instead reuses one connection for many paths. The
 * current client, listener and local path are instance fields that each call overwrites, and a
 * static port override applies to every instance. Temporary destinations are marked deleteOnExit
 * and registered with FileTransferManager.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpTransferResult;
import com.nokia.em.poseidon.comm.http.AddressUtil;

public class FtpFileTransfer implements FileTransfer {
	
	/**
	 * Replaced by each download call; downloadAll and downloadToFile report through it rather than
	 * through their parameter.
	 */
	private TransferListener listener;
	Logger log = Logger.getLogger(this.getClass());

	/**
	 * Package-visible so LogoutTask can close it; each connect or download replaces it with a new
	 * client.
	 */
	FtpClient ftpClient;
	private FileEntry config;
	/**
	 * localPath holds the absolute path of the latest destination file and is what
	 * downloadCompleted receives.
	 */
	private String targetPath, localPath;
	private static final int defaultPort = 21;
	/**
	 * Shared by all instances; -1 means no override, and any value of 0 or more replaces port 21.
	 */
	private static int portOverride = -1;
	
	public FtpFileTransfer(){}
	
	public FtpFileTransfer(FileEntry config){
		this();
		this.config = config;
	}

	@Override
	public void setConfig(FileEntry config) {
		this.config = config;
	}
	
	/**
	 * Target file used by download(TransferListener); a temporary file
	 * is used when no target path is set.
	 */
	@Override
	public void setTargetPath(String path) {
		targetPath = path;
	}
	
	/**
	 * Ignores the targetPath field and always reports to a new DefaultTransferListener.
	 */
	public File downloadToPath(String targetPath) throws FileTransferException {
		return downloadToFile(new File(targetPath), new DefaultTransferListener());
	}
	
	@Override
	public File download(TransferListener listener) throws FileTransferException {
		if(listener == null) listener = new DefaultTransferListener();
		File file;
		try {
		if(targetPath == null) {
			// Only IOException from creating the temporary file is caught here and rethrown as
			// FileTransferException.
			file = File.createTempFile(stringTable[21], null);
			file.deleteOnExit();
			FileTransferManager.getInstance().addTempFile(file);
			
		}
		else file = new File(targetPath);
		
		return downloadToFile(file, listener);
		}
		catch (IOException e) {throw new FileTransferException(stringTable[20]);}
		

	}
	
	@Override
	public File downloadToTempFile()
			throws FileTransferException {

		
		try {
			File file = File.createTempFile(stringTable[10], null);
			file.deleteOnExit();
			FileTransferManager.getInstance().addTempFile(file);
			return downloadToFile(file, new DefaultTransferListener());
		}
		catch (IOException e) {throw new FileTransferException(stringTable[9]);}

	}
	
	public File downloadTo(String targetPath, TransferListener listener)
			throws FileTransferException {
		if(listener == null) listener = new DefaultTransferListener();
		return downloadToFile(new File(targetPath), listener);
	}
	
	@Override
	public void disconnectInBackground() {
		// Runs on a worker thread and closes whatever ftpClient holds when that thread runs.
		new LogoutTask(this).start();

	}
	
	/**
	 * Connects and logs in; connection and login failures are passed
	 * to the caller unchanged.
	 */
	public void connect() throws FtpException {
		ftpClient = new FtpClient();
		// Unlike downloadToFile, the host string goes to connect as it is, without AddressUtil
		// parsing.
		if(portOverride > -1)
			ftpClient.connect(config.getHost(), portOverride);
		else ftpClient.connect(config.getHost(), defaultPort);
		
		ftpClient.login(config.getUser(), new String(config.getPassword()));
	}
	
	/**
	 * Lists a path over the connection opened by connect().
	 */
	public Collection list(String path) throws FtpException {
		return ftpClient.list(path, null, null);
	}
	
	/**
	 * Downloads each remote path into its own temporary file. A file that
	 * could not be downloaded is left null in the returned array.
	 */
	public File[] downloadAll(String[] path, TransferListener listener) throws FileTransferException, IOException {
		File[] destinationFiles;
		
		if(listener != null) this.listener = listener;
		else this.listener = new DefaultTransferListener();
		
		destinationFiles = new File[path.length];
				
		// Fired before connecting, so a connect or login failure ends the call without
		// transferFinished.
		this.listener.transferStarted();
		ftpClient = new FtpClient();
		try {
			
			if(portOverride > -1)
				ftpClient.connect(config.getHost(), portOverride);
			else ftpClient.connect(config.getHost(), defaultPort);
		}
		catch(FtpException e) {
			throw new FileTransferException(stringTable[15]);
		}
		
		try {
		ftpClient.login(config.getUser(), new String(config.getPassword()));
		}
		catch(FtpException e) {
			// A failure while disconnecting is swallowed so the login failure is the one reported.
			try {disconnect(); } catch(FtpException ignored) {}
			throw new FileTransferException(stringTable[16]);
		}
		int i = 0;
		while(i < path.length) {
			
			// The temporary file is created and registered before the download, so failed entries
			// still leave a registered file behind.
			destinationFiles[i] = File.createTempFile(stringTable[17], null);
			destinationFiles[i].deleteOnExit();
			FileTransferManager.getInstance().addTempFile(destinationFiles[i]);
			localPath = destinationFiles[i].getAbsolutePath();
			FtpTransferResult fr = null;
			try {
				// Reset before every path so each remote path is resolved from the same starting
				// directory.
				ftpClient.changeDirectory("");
				fr = ftpClient.download(path[i], destinationFiles[i].getAbsolutePath());				
				
				log.debug(stringTable[13] + fr);
			}
			catch(FtpException e) {
				// An FtpException aborts the remaining paths, and files already downloaded are not
				// returned.
				try {disconnect(); } catch(FtpException ignored) {}
				throw new FileTransferException(stringTable[19], e);
			}
			
			// A null or non-matching result only nulls this entry and notifies the listener; the
			// loop goes on with the next path.
			if(fr == null) {
				log.error(stringTable[14]);
				destinationFiles[i] = null;
				this.listener.downloadFailed(path[i]);
			}
			else if(!fr.getStatus().equals(stringTable[12])) {
				log.error(stringTable[11] + fr.getStatus() + stringTable[18] + fr.getMessage());
				destinationFiles[i] = null;
				this.listener.downloadFailed(path[i]);
			}
			else this.listener.downloadCompleted(localPath);
			i++;
		}
		
		try {
			disconnect();
		}
		catch(FtpException e) {}
		
		this.listener.transferFinished(null);
		
		return destinationFiles;
	}
	
	/**
	 * Closes the connection opened by connect().
	 */
	public void disconnect() throws FtpException {
		ftpClient.disconnect();
	}
	
	public static void setPortOverride(int portOverride) {
		FtpFileTransfer.portOverride = portOverride;
	}
	
	/**
	 * Synchronized on the instance, so overlapping calls through this method run one at a time on
	 * the shared fields.
	 */
	private synchronized File downloadToFile(File destinationFile, TransferListener listener) throws FileTransferException {
		
		
		String remotePath;
		FtpTransferResult fr = null;
		
		
		String host;
		int port;
		
		if(config == null) throw new FileTransferException(stringTable[8]);
		
		remotePath = config.getPath();
		localPath = destinationFile.getAbsolutePath();
		
		this.listener = listener;

		ftpClient = new FtpClient();
		try {
			host = config.getHost();
			// AddressUtil takes the port from the host string when present, falling back to the
			// override or 21; getHost then strips it to the bare host.
			port = AddressUtil.getPort(host, portOverride > -1 ? portOverride : defaultPort);
			host = AddressUtil.getHost(host);
			
			ftpClient.connect(host, port);

		}
		catch(FtpException e) {
			throw new FileTransferException(stringTable[0], e);
		}
		
		try {
			ftpClient.login(config.getUser(), new String(config.getPassword()));
		}
		catch(FtpException e) {
			try {ftpClient.disconnect(); } catch(FtpException ignored) {}
			throw new FileTransferException(stringTable[6], e);
		}
		
		// The size passed is the destination's current length, 0 for a fresh temporary file or a
		// missing file.
		this.listener.downloadStarted(remotePath, destinationFile.length());
		

		try {
			ftpClient.changeDirectory("");
			fr = ftpClient.download(remotePath, destinationFile.getAbsolutePath());
			log.debug(stringTable[4] + fr);
		}
		catch(FtpException e) {
			try {ftpClient.disconnect(); } catch(FtpException ignored) {}
			// A non-empty reply code is parsed with Integer.parseInt and carried in the exception;
			// otherwise the exception has no code.
			if(e.getReplyCode() != null && !e.getReplyCode().isEmpty())
				throw new FileTransferException(stringTable[5], e, Integer.parseInt(e.getReplyCode()));
			else throw new FileTransferException(stringTable[3], e);
		}
		
		// The connection is closed before the result is checked, so it is released whether the
		// status matches or not.
		try {ftpClient.disconnect(); } catch(FtpException e) {}

		// downloadCompleted is reached only when the result exists and its status equals the
		// expected table entry.
		if(fr == null) throw new FileTransferException(stringTable[1]);
		else if(!fr.getStatus().equals(stringTable[2])) throw new FileTransferException(fr.getStatus() + stringTable[7] + fr.getMessage());

		this.listener.downloadCompleted(localPath);

		return destinationFile;
	}
	
	// Decodes a string of the table below; each character is XORed with a five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the index modulo 5; for example index 7 gives 7 % 5 = 2 and uses
			// the third case.
			switch (i % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	/**
	 * Decoded once at class initialization; the entries serve as temp file prefixes, log text and
	 * exception messages.
	 */
	private final static String[] stringTable = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	
}
