package com.nokia.em.bts.rp.master.connection;

/**
 * Told when the connection to a base station comes up or goes down.
 */
public interface ConnectionInfoListener {

	void btsConnected();

	/**
	 * Also heard before any connection came up, right after start().
	 */
	void btsDisconnected();
}
