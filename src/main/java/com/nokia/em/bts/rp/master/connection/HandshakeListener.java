package com.nokia.em.bts.rp.master.connection;

/**
 * Told the outcome of a handshake with a base station.
 */
public interface HandshakeListener {

	void handshakeResult(int result);

	/**
	 * The station's version comes first, then this side's.
	 */
	void majorVersionMismatch(int btsVersion, int managerVersion);

	void minorVersionMismatch(int btsVersion, int managerVersion);
}
