package com.nokia.em.bts.rp.master.connection;

/**
 * Establishes the connection with the base station on its own thread.
 */
class ConnectThread extends Thread {

	private final SnapshotBTSConnectionImpl owner;

	ConnectThread(SnapshotBTSConnectionImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Always the owner's own local address and port 0.
		owner.connect(owner.getLocalIPAddress(), 0);
	}
}
