/*
 * Drives a real connection through start, connect and disconnect and checks the order of listener
 * events. Recorder puts each call into a thread-safe queue, and next() waits up to 5 s, returning
 * null on timeout, so a missing event fails an assertion instead of hanging. The expected sequence
 * is btsDisconnected once listeners are added, then btsConnected, handshakeResult 2 and
 * handshakeResult 0 after connect, and btsDisconnected again after disconnect. The second test
 * checks that removed listeners get nothing.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SnapshotBTSConnectionImplTest {

	/** Records every call it gets, in order. */
	static class Recorder implements ConnectionInfoListener, HandshakeListener {
		/**
		 * A blocking queue because events arrive on the connection's own threads while the test
		 * thread waits for them.
		 */
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

		public void btsConnected() {
			events.add("btsConnected");
		}

		public void btsDisconnected() {
			events.add("btsDisconnected");
		}

		public void handshakeResult(int result) {
			events.add("handshakeResult " + result);
		}

		public void majorVersionMismatch(int btsVersion, int managerVersion) {
			events.add("major");
		}

		public void minorVersionMismatch(int btsVersion, int managerVersion) {
			events.add("minor");
		}

		String next() throws InterruptedException {
			return events.poll(5, TimeUnit.SECONDS);
		}
	}

	private static SnapshotBTSConnectionImpl startedConnection(Recorder recorder) {
		SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl();
		connection.start();
		connection.addConnectionInfoListener(recorder);
		connection.addHandShakeListener(recorder);
		return connection;
	}

	private static void disconnectAndJoinWorker(SnapshotBTSConnectionImpl connection) throws InterruptedException {
		connection.disconnect();
		// Finds the connection's worker by scanning every live thread for a ConnectionWorker whose
		// owner is this connection, then waits at most 5 s and asserts it has ended.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ConnectionWorker && ((ConnectionWorker) thread).owner == connection) {
				thread.join(5000);
				assertFalse(thread.isAlive(), "the worker's thread ends on disconnect");
			}
		}
	}

	@Test
	void connectTellsListenersAndDisconnectEndsTheWorker() throws Exception {
		Recorder recorder = new Recorder();
		SnapshotBTSConnectionImpl connection = startedConnection(recorder);
		assertEquals("btsDisconnected", recorder.next());

		connection.connect(connection.getLocalIPAddress(), 0);
		assertEquals("btsConnected", recorder.next());
		// Both handshake results arrive, 2 before 0, and the test expects exactly this order.
		assertEquals("handshakeResult 2", recorder.next());
		assertEquals("handshakeResult 0", recorder.next());
		assertTrue(connection.isBTSConnected());

		disconnectAndJoinWorker(connection);
		// Read only after the worker has ended, so the disconnect event has had its chance to
		// arrive.
		assertEquals("btsDisconnected", recorder.next());
		assertFalse(connection.isBTSConnected());
	}

	@Test
	void aRemovedListenerHearsNothingMore() throws Exception {
		Recorder removed = new Recorder();
		Recorder kept = new Recorder();
		SnapshotBTSConnectionImpl connection = startedConnection(removed);
		connection.addConnectionInfoListener(kept);
		connection.addHandShakeListener(kept);
		// Drains the removed listener's only event, so it is empty before removal.
		assertEquals("btsDisconnected", removed.next());
		connection.removeConnectionInfoListener(removed);
		connection.removeHandShakeListener(removed);

		connection.connect(connection.getLocalIPAddress(), 0);
		// kept was never drained, so its first event is the btsDisconnected that precedes the
		// connect events.
		assertEquals("btsDisconnected", kept.next());
		assertEquals("btsConnected", kept.next());
		assertEquals("handshakeResult 2", kept.next());
		assertEquals("handshakeResult 0", kept.next());
		disconnectAndJoinWorker(connection);
		// Checked after the worker has ended, so no late event can still reach the removed
		// listener.
		assertTrue(removed.events.isEmpty());
	}
}
