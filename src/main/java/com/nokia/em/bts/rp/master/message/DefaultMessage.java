/*
 * Concrete message holding only a transaction id, reporting a fixed type name.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends Message {

	public static int flowControl;

	public DefaultMessage(int transactionId) {
		super(transactionId);
	}

	@Override
	protected String getTypeName() {
		return "";
	}
	
}
