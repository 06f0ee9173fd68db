/*
 * Example host: plays the part of the plug-in host, which starts the snapshot
 * connection as a service. Optionally downloads one file over FTP first:
 *   HOST[:PORT] USER PASSWORD REMOTE-PATH TARGET-FILE
 */
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.apache.log4j.BasicConfigurator;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandshakeListener;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FtpFileTransfer;
import com.nokia.em.bts.rp.master.time.MasterClock;

/**
 * Command-line host that brings up one snapshot connection, prints every listener event, and tears
 * the connection down when Enter is pressed or input ends.
 */
public class SnapshotHost {

	public static void main(String[] args) throws InterruptedException, IOException {
		BasicConfigurator.configure();
		// Exactly five arguments trigger the FTP download first; any other count skips it and goes
		// straight to the connection.
		if (args.length == 5) {
			download(args);
		}

		SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(new MasterClock());
		connection.start();

		// The latch is released only by btsConnected, so await() below returns only once the
		// connection is reported up; a btsDisconnected never releases it, and await() has no
		// timeout.
		final CountDownLatch connected = new CountDownLatch(1);
		connection.addConnectionInfoListener(new ConnectionInfoListener() {
			@Override
			public void btsConnected() {
				System.out.println("btsConnected");
				connected.countDown();
			}

			@Override
			public void btsDisconnected() {
				System.out.println("btsDisconnected");
			}
		});
		// Handshake outcomes are only printed; neither a result code nor a version mismatch stops
		// the host.
		connection.addHandShakeListener(new HandshakeListener() {
			@Override
			public void handshakeResult(int result) {
				System.out.println("handshakeResult " + result);
			}

			@Override
			public void majorVersionMismatch(int btsVersion, int managerVersion) {
				System.out.println("majorVersionMismatch " + btsVersion + " " + managerVersion);
			}

			@Override
			public void minorVersionMismatch(int btsVersion, int managerVersion) {
				System.out.println("minorVersionMismatch " + btsVersion + " " + managerVersion);
			}
		});

		connection.connect("127.0.0.1", 0);
		// connect() works on its own thread: a disconnect() before it is up would be lost
		connected.await();
		System.out.println("Press Enter to disconnect");
		// Reads standard input one byte at a time until a newline or end of input (-1), so a
		// closed input also ends the wait instead of looping.
		int c;
		do {
			c = System.in.read();
		} while (c != -1 && c != '\n');

		// Teardown runs disconnect, then stop, then destroy, the reverse of start() followed by
		// connect() above.
		connection.disconnect();
		connection.stop();
		connection.destroy();
	}

	/**
	 * Maps the five arguments in order: server ("host" or "host:port"), user, password, remote
	 * path and local target path.
	 */
	private static void download(String[] args) {
		FileEntry entry = new FileEntry();
		entry.setHost(args[0]);
		entry.setUser(args[1]);
		entry.setPassword(args[2].toCharArray());
		entry.setPath(args[3]);
		FtpFileTransfer transfer = new FtpFileTransfer(entry);
		transfer.setTargetPath(args[4]);
		try {
			// A failed transfer is printed and swallowed, so the host goes on to the connection
			// either way; on success the returned File is printed.
			System.out.println("downloaded " + transfer.download(null));
		} catch (FileTransferException e) {
			System.out.println(e);
		}
	}
}
