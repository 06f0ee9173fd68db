/*
 * Holds a scenario's transaction id and whether it is dynamic, both fixed once constructed.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * A scenario of a connection.
 */
public class Scenario {

	private final int transactionId;

	private final boolean dynamic;

	public Scenario(int transactionId, boolean dynamic) {
		this.transactionId = transactionId;
		this.dynamic = dynamic;
	}
}
