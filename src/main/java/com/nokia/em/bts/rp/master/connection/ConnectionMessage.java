package com.nokia.em.bts.rp.master.connection;

/**
 * A message received from a base station: its text and its type (401 is a UDP message).
 */
public class ConnectionMessage {

	private final String text;

	/**
	 * Kept as given; no range is checked here.
	 */
	private final int type;

	public ConnectionMessage(String text, int type) {
		this.text = text;
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}
}
