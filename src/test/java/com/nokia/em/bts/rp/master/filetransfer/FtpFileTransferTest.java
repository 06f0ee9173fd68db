/*
 * Runs FtpFileTransfer against an in-process fake FTP server with a /bts home folder holding two
 * files and one account. Each test gets a fresh server on a free port and a fresh temporary folder
 * for targets. The tests cover a download and its listener events, failures that surface as
 * FileTransferException with the server's reply code, the static port override used when the host
 * has no port, and deletion of registered temporary files through a connection.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;

class FtpFileTransferTest {

	private FakeFtpServer server;

	/** The server's side of each control connection a client opened. */
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();

	/**
	 * JUnit creates a new folder before each test and deletes it afterwards.
	 */
	@TempDir
	File folder;

	@BeforeEach
	void startServer() {
		UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
		fileSystem.add(new DirectoryEntry("/bts"));
		// Fully qualified because this package has its own FileEntry.
		fileSystem.add(new org.mockftpserver.fake.filesystem.FileEntry("/bts/alarms.log", "alarm 1\nalarm 2\n"));
		fileSystem.add(new org.mockftpserver.fake.filesystem.FileEntry("/bts/config.xml", "<config/>"));
		// Overrides session creation only to record each control socket, so a test can check that
		// the client closed it.
		server = new FakeFtpServer() {
			@Override
			protected Session createSession(Socket socket) {
				connections.add(socket);
				return super.createSession(socket);
			}
		};
		// Port 0 lets the server take any free port; getServerControlPort() later returns the real
		// one.
		server.setServerControlPort(0);
		// The home folder /bts makes relative paths such as "alarms.log" resolve to
		// /bts/alarms.log.
		server.addUserAccount(new UserAccount("operator", "secret", "/bts"));
		server.setFileSystem(fileSystem);
		server.start();
	}

	@AfterEach
	void stopServer() {
		// The override is static and shared by every transfer, so it is put back to -1 after each
		// test so that it does not leak into the next one.
		FtpFileTransfer.setPortOverride(-1);
		server.stop();
	}

	private FileEntry entry(String password, String path) {
		FileEntry entry = new FileEntry();
		// The port is added to the host because it changes from run to run.
		entry.setHost("127.0.0.1:" + server.getServerControlPort());
		entry.setUser("operator");
		entry.setPassword(password.toCharArray());
		entry.setPath(path);
		return entry;
	}

	private File download(FileEntry entry, TransferListener listener) throws FileTransferException {
		FtpFileTransfer transfer = new FtpFileTransfer(entry);
		transfer.setTargetPath(new File(folder, "target.log").getPath());
		return transfer.download(listener);
	}

	@Test
	void downloadWritesTheRemoteFileToTheTargetPath() throws Exception {
		final List<String> events = new ArrayList<String>();
		TransferListener listener = new TransferListener() {
			public void transferStarted() {
				events.add("transferStarted");
			}

			public void downloadStarted(String remotePath, long size) {
				events.add("downloadStarted " + remotePath);
			}

			public void downloadCompleted(String localPath) {
				events.add("downloadCompleted " + localPath);
			}

			public void downloadFailed(String remotePath) {
				events.add("downloadFailed " + remotePath);
			}

			public void transferFinished(Exception error) {
				events.add("transferFinished");
			}
		};
		File file = download(entry("secret", "alarms.log"), listener);
		assertArrayEquals("alarm 1\nalarm 2\n".getBytes(), Files.readAllBytes(file.toPath()));
		// Exactly two events: the listener gets downloadStarted and downloadCompleted but not
		// transferStarted or transferFinished. The remote path is reported as given, and the local
		// path as absolute.
		assertEquals(2, events.size(), events.toString());
		assertEquals("downloadStarted alarms.log", events.get(0));
		assertEquals("downloadCompleted " + file.getAbsolutePath(), events.get(1));
	}

	@Test
	void failedTransfersThrowFileTransferException() throws Exception {
		FileTransferException missing = assertThrows(FileTransferException.class,
				() -> download(entry("secret", "missing.log"), null));
		// 550 is the FTP reply for an unavailable file, carried by the exception.
		assertEquals(550, missing.getReplyCode());
		// the client has closed its control connection: the server reads its end
		Socket connection = connections.get(connections.size() - 1);
		// The read blocks at most 5 s; -1 means the client has closed its end, while a timeout
		// throws and fails the test.
		connection.setSoTimeout(5000);
		assertEquals(-1, connection.getInputStream().read());
		// A wrong password is also reported as FileTransferException.
		assertThrows(FileTransferException.class, () -> download(entry("wrong", "alarms.log"), null));
		// A null entry also surfaces as FileTransferException.
		assertThrows(FileTransferException.class, () -> download(null, null));
	}

	@Test
	void theOverriddenPortServesListAndDownload() throws Exception {
		// The host below has no port, so only this override can point the transfer at the fake
		// server.
		FtpFileTransfer.setPortOverride(server.getServerControlPort());
		FileEntry entry = entry("secret", null);
		entry.setHost("127.0.0.1");
		FtpFileTransfer transfer = new FtpFileTransfer(entry);
		transfer.connect();
		List<?> names = new ArrayList<Object>(transfer.list("/bts"));
		transfer.disconnect();
		// Exactly the two files in /bts, by name.
		assertEquals(2, names.size(), names.toString());
		assertTrue(names.contains("alarms.log") && names.contains("config.xml"), names.toString());

		// The same entry with a relative path, with the override still in effect, serves a
		// download too.
		entry.setPath("config.xml");
		assertArrayEquals("<config/>".getBytes(), Files.readAllBytes(download(entry, null).toPath()));
	}

	@Test
	void connectionDeletesRegisteredTempFiles() throws Exception {
		// registered as a transfer registers its temp file: the transfer's own
		// temp-file prefix is one of the masked texts, blank here
		File temp = new File(folder, "transfer.tmp");
		// Must create a new file, so the later check proves the deletion and not a file that never
		// existed.
		assertTrue(temp.createNewFile());
		FileTransferManager.getInstance().addTempFile(temp);
		// The file is held by the process-wide manager; the test expects a new, unstarted
		// connection's deleteTempFiles to delete it within 1000 ms.
		new SnapshotBTSConnectionImpl().deleteTempFiles(1000L);
		assertFalse(temp.exists());
	}
}
