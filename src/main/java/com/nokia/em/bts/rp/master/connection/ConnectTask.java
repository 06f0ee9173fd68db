package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * The snapshot connection's connect step: tells the owner's listeners that the
 * connection is up, then hands them the handshake.
 */
class ConnectTask extends WorkerThread {

	private final ConnectionWorker worker;

	private final Handshake handshake;

	ConnectTask(ConnectionWorker worker, Handshake handshake) {
		this.worker = worker;
		this.handshake = handshake;
	}

	/**
	 * Order matters: listeners hear btsConnected before any handshake result, and the tests expect
	 * that sequence.
	 */
	@Override
	protected Object construct() {
		worker.owner.notifyConnectionInfoConnected();
		worker.owner.dispatchHandshake(handshake);
		return null;
	}
}
